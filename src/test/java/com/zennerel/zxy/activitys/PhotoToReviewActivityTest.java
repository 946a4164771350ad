/*
 * Checks that the photo review screen shows the saved project's HouseName in its list header, asks
 * for that project's photos, and after another project is picked updates the title and asks again
 * for the new one. A local HttpServer records each request body and relays it to the usual
 * address, so the real answer still reaches the screen. Urls.GetNoCheckWorkPic is a shared static,
 * put back by the @After method.
 */
package com.zennerel.zxy.activitys;

import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.ProjectListActivity;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.zennerel.zxy.tools.Urls;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhotoToReviewActivityTest extends OwnerTestBase {

    /**
     * Read before any test changes the static; the relay also posts to this address.
     */
    private final String address = Urls.GetNoCheckWorkPic;
    private HttpServer recorder;

    /**
     * Sends the photo requests through a recorder to the back-end stand-in (the screen shows
     * nothing of the answer, it reads only Code).
     */
    private List<String> recordPhotoRequests() throws Exception {
        // Handler threads add bodies while the test thread reads them, so a copy-on-write list is
        // used.
        List<String> bodies = new CopyOnWriteArrayList<>();
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", ex -> {
            // The body is read whole first so it can be both recorded and sent on unchanged.
            byte[] body = ex.getRequestBody().readAllBytes();
            bodies.add(new String(body, StandardCharsets.UTF_8));
            HttpURLConnection backEnd = (HttpURLConnection) new URL(address).openConnection();
            backEnd.setDoOutput(true);
            // The client's Content-Type is copied so the real address parses the relayed body the
            // same way.
            backEnd.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            backEnd.getOutputStream().write(body);
            byte[] answer = backEnd.getInputStream().readAllBytes();
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        recorder.start();
        Urls.GetNoCheckWorkPic = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/GetNoCheckWorkPic";
        return bodies;
    }

    @After
    public void stopRecorder() {
        Urls.GetNoCheckWorkPic = address;
        if (recorder != null) {
            recorder.stop(0);
        }
    }

    @Test
    public void showsTheProjectHeaderAndAsksForItsPhotos() throws Exception {
        loginAs("u2");
        // The screen opens with the ProjectID and HouseName kept in preferences.
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        PreferenceUtil.setPrefString(context, "HouseName", "阳光花园3-2-501");
        List<String> requests = recordPhotoRequests();
        PhotoToReviewActivity review = Robolectric.buildActivity(PhotoToReviewActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) review.findViewById(R.id.photo_to_review_list)).getRefreshableView();
        // Exactly one header view sits above the rows of the pull-to-refresh list.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("阳光花园3-2-501", text(review, R.id.photo_to_review_group_title));
        // Loading runs off the main thread, so the recorder's list size is polled.
        waitFor(() -> requests.size() == 1);
        assertEquals(true, requests.get(0).contains("ProjectID=p1"));

        review.findViewById(R.id.photo_to_review_select_project).performClick();
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(ProjectListActivity.class.getName(), pick.getComponent().getClassName());
        // The pick answer carries the new ProjectID and HouseName; the screen must switch its
        // title and send a second request for p4.
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("ProjectID", "p4").putExtra("HouseName", "翠苑5-101"));
        assertEquals("翠苑5-101", text(review, R.id.photo_to_review_group_title));
        waitFor(() -> requests.size() == 2);
        assertEquals(true, requests.get(1).contains("ProjectID=p4"));
    }
}
