/*
 * Video screen that takes all its data from fragment arguments: it nests the player view from the
 * superclass inside the fl_player frame, fills the text fields, starts the seed's video, and hides
 * the ad banner whenever it resumes.
 */
package mnw.mcpe_seeds;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import valsatro.ui.FragmYTVideo;

/**
 * The video screen: the seed's video above its name, description, seed and biomes.
 */
public class SeedDetailFragment extends FragmYTVideo {

    /**
     * Keeping the values in arguments lets the framework hand them back when it recreates the
     * fragment.
     */
    public static SeedDetailFragment newInstance(String videoId, String name, String description, String seed, String biomes) {
        SeedDetailFragment fragment = new SeedDetailFragment();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putString("name", name);
        args.putString("description", description);
        args.putString("seed", seed);
        args.putString("biomes", biomes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_video, container, false);
        Bundle args = getArguments();

        FrameLayout playerFrame = (FrameLayout) view.findViewById(R.id.fl_player);
        // The superclass builds the player view; it is placed inside this layout rather than
        // returned.
        playerFrame.addView(super.onCreateView(inflater, container, savedInstanceState));

        ((TextView) view.findViewById(R.id.tv_video_name)).setText(args.getString("name"));
        ((TextView) view.findViewById(R.id.tv_video_description)).setText(Html.fromHtml(args.getString("description")));
        ((TextView) view.findViewById(R.id.tv_video_seed)).setText(args.getString("seed"));
        ((TextView) view.findViewById(R.id.tv_video_biomes)).setText(args.getString("biomes"));

        // Called once the views exist, with the key read from resources.
        playVideo(getString(R.string.youtube_developer_key), args.getString("videoId"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // FragmDetails.onResume shows the banner again
        ((BaseActivity) getActivity()).hideAdView();
    }
}
