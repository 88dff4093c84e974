package mnw.mcpe_seeds;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as its host would and prints what the main screen shows:
 * mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        ActivityMain activity = launchMain();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stl_tabs)).getChildAt(0);
        System.out.println(activity.getActionBar().getTitle());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("[" + ((TextView) tabs.getChildAt(i)).getText() + "]");
            ListView list = page(activity, i);
            for (int row = 0; row < list.getChildCount(); row++) {
                ViewGroup item = (ViewGroup) list.getChildAt(row);
                System.out.println("  " + ((TextView) item.findViewById(R.id.tv_seed_name)).getText()
                        + "  diamonds: " + ((TextView) item.findViewById(R.id.tv_diamonds)).getText()
                        + (((CheckBox) item.findViewById(R.id.cb_favorite)).isChecked() ? "  favorite" : ""));
            }
        }
    }
}
