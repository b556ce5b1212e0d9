/*
 * Final step of matching: shows the kind title, a numbered remote name and the kind icon from the
 * intent extras. Save looks up the kind's word and rereads the brand's asset array. It copies the
 * chosen remote's code object into the Favourites folder of the app's private files. It then moves
 * on to My Remotes and closes this screen. Any failure while reading or writing is only logged, so
 * the user still lands on My Remotes.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;

/**
 * Shows the remote confirmed in matching. Its button saves that remote's codes as
 * files/Favourites/<word>@<brand> Remote NN@<filename>, where the word tells SaveRemoteActivity the
 * kind, and opens My Remotes. Fan and Wi-Fi device have no word and no remote screen, so they are
 * not saved.
 */
public class RemotePairedActivity extends AppCompatActivity {

    /**
     * Each listed kind id maps to its word. Any other id yields null, and the save button then
     * skips writing.
     */
    static String savedWord(String id) {
        switch (id) {
            case "av":
                return "animations";
            case "camera":
                return "controls";
            case "ac":
                return "fonts";
            case "tv":
                return "objects";
            case "project":
                return "proj";
            case "stb":
                return "sounds";
            case "dvd":
                return "customs";
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_paired);
        final int index = getIntent().getIntExtra("index", 0);
        final String id = getIntent().getStringExtra("id");
        final String filename = getIntent().getStringExtra("filename");
        // Numbers are one-based and padded to two digits: index 0 gives "Remote 01" and index 9
        // gives "Remote 10". This same string goes into the saved file name.
        final String remoteName = getIntent().getStringExtra("name") + " Remote " + (index + 1 > 9 ? "" : "0") + (index + 1);

        ((TextView) findViewById(R.id.id_header)).setText(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.txt_paired)).setText(remoteName);
        ((ImageView) findViewById(R.id.id_remote_icon)).setImageResource(
                getResources().getIdentifier(getIntent().getStringExtra("imagename"), "drawable", getPackageName()));
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = savedWord(id);
                if (word != null) {
                    try {
                        // The element at index holds its codes under a key that is the index as
                        // text, so index 2 reads array[2]["2"]. An index past the array's end
                        // throws and is caught below.
                        JSONObject codes = AppUtils.readRemoteArray(RemotePairedActivity.this, filename, id)
                                .getJSONObject(index).getJSONObject(String.valueOf(index));
                        File directory = new File(getFilesDir().getAbsolutePath() + "/Favourites/");
                        // mkdirs creates Favourites on the first save; when the folder already
                        // exists the call returns false and nothing changes.
                        directory.mkdirs();
                        try (FileOutputStream out = new FileOutputStream(new File(directory, word + "@" + remoteName + "@" + filename))) {
                            out.write(codes.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "" + e.getMessage());
                    }
                }
                // Reached whether or not a file was saved.
                startActivity(new Intent(RemotePairedActivity.this, SaveRemoteActivity.class));
                finish();
            }
        });
    }
}
