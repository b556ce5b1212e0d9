/*
 * Shows a chosen brand under its name, with the icon of its device kind. Let's Start passes the
 * kind id, icon name, brand name and the derived data file name on to RemoteMatchActivity.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;

/**
 * Shows the chosen brand with its kind's icon. The brand's data file, assets/<id>/<filename>, is
 * named from the brand: lower case, letters and digits only, ".json" added ("Samsung" gives
 * "samsung.json").
 */
public class LetsStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lets_start);
        // All three extras come from the screen that opened this one. imagename is looked up below
        // as a drawable resource name.
        final String id = getIntent().getStringExtra("id");
        final String imageName = getIntent().getStringExtra("imagename");
        final String name = getIntent().getStringExtra("name");
        // Locale.ROOT keeps the lower-casing the same whatever the device language is. The regex
        // then drops spaces and punctuation, so "My TV-2" gives "mytv2.json". A missing name extra
        // makes this line throw a NullPointerException.
        final String filename = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") + ".json";

        ((TextView) findViewById(R.id.id_header)).setText(name);
        ((ImageView) findViewById(R.id.id_remote_icon)).setImageResource(
                getResources().getIdentifier(imageName, "drawable", getPackageName()));
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_lets_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name is computed once in onCreate and forwarded here, next to the raw
                // values it came from.
                Intent intent = new Intent(LetsStartActivity.this, RemoteMatchActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("imagename", imageName);
                intent.putExtra("name", name);
                intent.putExtra("filename", filename);
                startActivity(intent);
            }
        });
    }
}
