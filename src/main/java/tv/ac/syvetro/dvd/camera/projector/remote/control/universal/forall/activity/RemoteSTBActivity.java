package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

/**
 * The set-top-box remote: nothing in the code sets it apart from the TV remote, so it is that
 * screen.
 */
public class RemoteSTBActivity extends RemoteTVActivity {
}
