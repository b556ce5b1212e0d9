/*
 * Lets the user write a problem report and sends it out through the system share chooser. The send
 * button trims the text and refuses it with a short toast when nothing is left. Otherwise it
 * builds a plain-text send intent whose subject is the app name and whose body is the report.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;

/**
 * The user describes what does not work and sends it through a share chooser. An empty
 * description is refused.
 */
public class AddTicketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket);
        final EditText description = findViewById(R.id.ed_ticket);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only runs the normal back handling, which closes this screen.
                onBackPressed();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes a description of only spaces count as empty.
                String text = description.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(AddTicketActivity.this, "Please describe what does not work", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser makes the system ask for a target app on each send.
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            }
        });
    }
}
