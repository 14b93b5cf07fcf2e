/*
 * The start, the host's part: Robolectric stands in for the device. It grants the storage
 * permissions as a user would, registers the media index stand-in filled from the folder given
 * as -Ddocs, starts HomeActivity as the launcher does and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp -Ddocs=<folder>
 */
package stubs;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.HomeActivity;
import com.evtetra.documentreaderandviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaIndexProvider.register(new File(System.getProperty("docs", ".")));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(activity.getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerview_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.txtFolderTitle)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.txtFolderPath)).getText());
        }
    }
}
