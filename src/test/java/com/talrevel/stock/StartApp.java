/*
 * Boots the launcher screen under Robolectric against local backend, SMS gateway and trade
 * servers, waits until the third menu label has text, then lays the whole window out at 1080 by
 * 1920, prints each visible text and writes the window as a PNG. The backend comes from the JUnit
 * rule, so it is up before start() runs and is stopped by the rule afterwards. The gateway and
 * trade server are started and stopped by the test itself, after the picture is saved.
 */
package com.talrevel.stock;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.main.MainActivity;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.SmsGatewayServer;
import standin.TradeServer;

/**
 * Starts the app as Android would, on the stand-in backend, SMS gateway and trade server (on the
 * ports of the app's setting and bundled server list): MyApplication, then the launcher
 * MainActivity. Prints the texts on the screen and saves its picture to target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void start() throws Exception {
        // Both ports come from the app's own settings and server list, so the app reaches these
        // local servers without any change to its configuration.
        SmsGatewayServer gateway = SmsGatewayServer.start(TradeServer.settingPort("sms"));
        TradeServer trade = TradeServer.start(TradeServer.settingPort("trade"));
        System.out.println("Stand-ins: backend on port " + backend.server.port() + ", SMS gateway on port "
                + gateway.port() + ", trade server on port " + trade.port());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor keeps idling the main looper so answers from background threads get delivered,
        // and throws an AssertionError after about 10 seconds if menu3Text is still empty.
        StandInBackend.waitFor(() -> !"".equals(((TextView) activity.findViewById(R.id.menu3Text)).getText().toString()));
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out with EXACTLY specs gives every view a size and position inside
        // a 1080 by 1920 window; both the drawing and the bounds test in printTexts rely on them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
        gateway.stop();
        trade.stop();
    }

    /**
     * Walks the tree depth-first and prints each non-empty TextView. A hidden view, or one wholly
     * outside the window horizontally, is skipped together with all its children: a page whose
     * left edge is at x=1080, or one ending at x=0, is left out. Vertical position is not checked.
     */
    private static void printTexts(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || at[0] >= 1080 || at[0] + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
