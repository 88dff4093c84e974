/*
 * Background sync behind the splash screen. Off the main thread it asks the database for the
 * highest stored seed id, fetches a JSON list of seeds from the server starting at that id and
 * inserts each seed as a row. Progress codes published along the way (0 while checking, 1 with the
 * current item and total while inserting, 2 while launching) become text in the splash screen's
 * updateProgressView. When the work ends, whether it succeeded or not, onPostExecute opens the
 * main activity.
 */
package mnw.mcpe_seeds;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valsatro.http.HttpUtil;

class SeedsSyncTask extends AsyncTask<Void, Integer, Void> {
    final ActivitySplash splashActivity;

    SeedsSyncTask(ActivitySplash splashActivity) {
        this.splashActivity = splashActivity;
    }

    protected Void syncSeeds(Void... params) {
        publishProgress(0);
        // Any exception from fetching, parsing or inserting is logged and swallowed, so the task
        // still completes and the app opens with whatever seeds are already stored.
        try {
            insertSeeds(fetchSeeds(getLastSeedId()));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }
    private int getLastSeedId() {
        // For example, if the highest stored id is 42, the request carries from_id=42; which seeds
        // come back is up to the server.
        return splashActivity.database.queryMaxId();
    }

    private JSONObject fetchSeeds(int fromId) throws IOException {
        return parseJson(HttpUtil.readStream(
                HttpUtil.fetch("http://files.example/mineseeds/getseeds.php?from_id=" + fromId)
                        .getContent()));
    }

    /**
     * Logs the error and returns null when the body is not valid JSON.
     */
    public JSONObject parseJson(String json)  {
        JSONObject ret;
        try {
            ret = new JSONObject(json);
        } catch (JSONException jse) {
            Crashlytics.logException(jse);
            ret = null;
        }
        return ret;
    }

    private void insertSeeds(JSONObject jsonObject) throws JSONException {
        // A response without a "seeds" array inserts nothing.
        JSONArray items = jsonObject.optJSONArray("seeds");

        if (items != null) {
            int length = items.length();

            for (int i = 0; i < length; i++) {
                // For 3 seeds this publishes (1, 3, 1), (1, 3, 2) and (1, 3, 3), each just before
                // that item is read and inserted.
                publishProgress(1, length, i + 1);
                JSONObject item = items.getJSONObject(i);

                // getString throws JSONException on a missing key, which ends the loop at that
                // item and passes the exception up to syncSeeds.
                String id = item.getString("id");
                String seed = item.getString("seed");
                String name = item.getString("name");
                String description = item.getString("description");
                String biomes = item.getString("biomes");
                String albumId = item.getString("album_id");
                String coverId = item.getString("cover_id");
                String videoId = item.getString("video_id");
                String diamonds = item.getString("diamonds");

                ContentValues seedData = new ContentValues();

                seedData.put("id", id);
                seedData.put("seed", seed);
                seedData.put("name", name);
                seedData.put("description", description);
                seedData.put("biomes", biomes);
                seedData.put("album_id", albumId);
                seedData.put("cover_id", coverId);
                seedData.put("video_id", videoId);
                // Integer.valueOf throws NumberFormatException for non-numeric text, and syncSeeds
                // catches that as well.
                seedData.put("diamonds", Integer.valueOf(diamonds));
                // Every seed inserted by the sync is flagged as new.
                seedData.put("new", 1);

                splashActivity.database.insertSeed(seedData);
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return syncSeeds(params);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Runs on the main thread, so the splash TextView can be set directly; progress[0] picks
        // the message and, for code 1, progress[1] and progress[2] carry the total and the current
        // item.
        switch (progress[0]) {
            case 0:
                splashActivity.updateProgressView.setText(R.string.checking_for_updates);
                break;
            case 1:
                int total = progress[1];
                int i = progress[2];
                splashActivity.updateProgressView.setText(String.format(splashActivity.getString(R.string.installing_new_seeds, i, total)));
                break;
            case 2:
                splashActivity.updateProgressView.setText(R.string.launching_app);
                break;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        publishProgress(2);
        // Runs on the main thread after doInBackground returns, which it does even when the sync
        // failed, so the app always moves on to the main screen.
        splashActivity.openMain();
    }
}
