package com.nordeto.kmjbeauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the stub, then MainActivity as the device would launch it; prints what the
 * screen shows once loading has ended and saves it to target/screenshot.png. Not part of the
 * test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        int port = Host.startStubAndPointUrlInfo();
        System.out.println("stub: http://127.0.0.1:" + port);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView movies = (ListView) activity.findViewById(R.id.lv_movie);
        ListView playlists = (ListView) activity.findViewById(R.id.lv_movie_list);
        Host.waitUntil(() -> movies.getCount() > 0 && playlists.getCount() > 0
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));

        View decor = activity.getWindow().getDecorView();
        System.out.println("---- screen ----");
        for (String line : Host.screenText(decor)) {
            System.out.println(line);
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
