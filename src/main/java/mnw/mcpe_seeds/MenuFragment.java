/*
 * Main seed screen: on view creation it takes the host activity's database, builds three cursor
 * adapters (all, new, favourites), gives each to a page of the pager and names the tabs from
 * TITLES. The fragment listens to both row clicks, which open the details for the row's id, and
 * favourite box clicks, which toggle the flag and then reload every list. Cursors live from
 * onCreateView to onDestroyView, where they are released.
 */
package mnw.mcpe_seeds;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mnw.util.SeedDatabase;
import mnw.util.ShareHelper;

import valsatro.ui.SlidingTabLayout;

/**
 * The main screen: tabs All, New and Favorites over the seed lists, and the share buttons.
 */
public class MenuFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Indexed by page position, so its order and length must match adapters.
     */
    private static final int[] TITLES = {R.string.tab_all, R.string.tab_new, R.string.tab_favorites};

    private SeedDatabase database;
    /**
     * Position 0 is all, 1 new, 2 favourites; refresh, TITLES and the pager all rely on this
     * order.
     */
    SeedAdapter[] adapters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_menu, container, false);

        // The host must be ActivityMain, or the cast throws.
        database = ((ActivityMain) getActivity()).getDatabase();
        adapters = new SeedAdapter[] {
                new SeedAdapter(getActivity(), database.queryAll(), this),
                new SeedAdapter(getActivity(), database.queryNew(), this),
                new SeedAdapter(getActivity(), database.queryFavorites(), this)};

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_seeds);
        viewPager.setAdapter(new SeedPagerAdapter());
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_tabs);
        // The pager gets its adapter first because setViewPager reads that adapter to make one tab
        // per page, and makes no tabs when it is null.
        slidingTabLayout.setViewPager(viewPager);

        new ShareHelper().bindButtons(getActivity(), view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The details screen fades the action bar and blanks the title; undo both
        ((ActivityMain) getActivity()).setActionBarBackground();
        getActivity().getActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onDestroyView() {
        // changeCursor closes the old cursor
        for (SeedAdapter adapter : adapters) {
            // Fresh adapters are built by the next onCreateView, so these are not used again.
            adapter.changeCursor(null);
        }
        super.onDestroyView();
    }

    // A favourite check box was clicked; its tag is the seed id
    @Override
    public void onClick(View v) {
        // bindView keeps the tag equal to the row's seed id, even in recycled rows.
        database.toggleFavorite((String) v.getTag());
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // A CursorAdapter's item is its cursor moved to that position, so the id read next is the
        // clicked row's.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        String id = cursor.getString(cursor.getColumnIndex("id"));
        ((ActivityMain) getActivity()).showFragment(FragmDetails.newInstance(id));
    }

    // Queries all three lists again, so Favorites gains or loses the toggled seed
    private void refresh() {
        // Each changeCursor swaps in a new query and closes the old cursor; for example, checking
        // a seed in All takes Favorites from 0 to 1 rows and redraws the box in every list.
        adapters[0].changeCursor(database.queryAll());
        adapters[1].changeCursor(database.queryNew());
        adapters[2].changeCursor(database.queryFavorites());
    }

    /**
     * One page per tab, each a ListView over its own adapter.
     */
    private class SeedPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adapters.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ListView each time a page is created; destroyItem removes it, while the
            // adapter and its cursor stay with the fragment.
            ListView listView = new ListView(container.getContext());
            listView.setAdapter(adapters[position]);
            listView.setOnItemClickListener(MenuFragment.this);
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    /**
     * A seed row: name, diamonds and the favourite check box.
     */
    static class SeedAdapter extends CursorAdapter {
        private final View.OnClickListener favoriteListener;

        SeedAdapter(Context context, Cursor cursor, View.OnClickListener favoriteListener) {
            // Flags 0 mean no auto-requery and no content observer, so the lists change only
            // through changeCursor.
            super(context, cursor, 0);
            this.favoriteListener = favoriteListener;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_seed, parent, false);
            // item_seed makes the check box not focusable, so the row still gets item clicks
            view.findViewById(R.id.cb_favorite).setOnClickListener(favoriteListener);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(R.id.tv_seed_name)).setText(cursor.getString(cursor.getColumnIndex("name")));
            ((TextView) view.findViewById(R.id.tv_diamonds)).setText(cursor.getString(cursor.getColumnIndex("diamonds")));
            CheckBox favorite = (CheckBox) view.findViewById(R.id.cb_favorite);
            // Only a stored 1 checks the box; any other value leaves it unchecked.
            favorite.setChecked(cursor.getInt(cursor.getColumnIndex("favorite")) == 1);
            // Rewritten on each bind because rows are recycled across seeds; onClick reads it.
            favorite.setTag(cursor.getString(cursor.getColumnIndex("id")));
        }
    }
}
