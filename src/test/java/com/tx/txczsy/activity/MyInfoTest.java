/*
 * Covers the personal-info screen and the screens it opens: the logged-out and logged-in display,
 * an avatar from the album or camera through cropping and upload, gender and birthday edits, the
 * paged order list, logout and the version page. Both accounts are added once for the class. A
 * test that needs a user logs in through Login2Activity with loginOnScreen. Results move between
 * screens by hand through captured intents and receiveResult. OnePhotoStore answers media queries
 * with one image so the album picker has something to list, and pull drives the order list's
 * refresh layout with synthetic touches.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.commonlibrary.utils.FileUtil;
import com.dh.selectimagelib.activity.TakePictureActivity;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.dialog.ChoosePicDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info, avatar, gender and birthday, my orders, logout, version page. */
public class MyInfoTest extends ActivityTestBase {
    /**
     * Most tests log in with PHONE. The gender and birthday edits use EDITED instead, so the
     * unknown gender and epoch birthday checked for PHONE stay as they are.
     */
    private static final String PHONE = "13812345678";
    /** the account whose gender and birthday the edit test changes */
    private static final String EDITED = "13900001111";

    @BeforeClass
    public static void accounts() {
        // Both accounts share the password secret1, the one loginOnScreen types.
        server.addAccount(PHONE, "tester", "secret1");
        server.addAccount(EDITED, "editor", "secret1");
    }

    /** Logs in through the login screen (started by intent, or directly). */
    private void loginOnScreen(Intent intent, String phone) {
        // A null intent starts the screen plainly. myInfoShowsTheUserOnceLoggedIn passes the
        // intent the info screen started for a result instead.
        Login2Activity login = start(Login2Activity.class, intent);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login.findViewById(R.id.tv_login));
        waitUntil("the login", login::isFinishing);
        assertTrue(LoginManager.getInstance().isLogin());
    }

    private MyInfoActivity loggedInInfo(String phone) {
        loginOnScreen(null, phone);
        return start(MyInfoActivity.class, null);
    }

    private static ChoosePicDialog choice() {
        // The cast assumes the newest dialog is the chooser just opened. The gender choice uses
        // the same dialog type, with its camera and album rows standing for 男 and 女.
        return (ChoosePicDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void myInfoShowsTheUserOnceLoggedIn() {
        MyInfoActivity info = start(MyInfoActivity.class, null);
        assertEquals("立即登录", text(info, R.id.tv_username));
        assertEquals("", text(info, R.id.tv_mobile));
        click(info.findViewById(R.id.layout_login));
        ShadowActivity.IntentForResult toLogin = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(37, toLogin.requestCode);
        loginOnScreen(toLogin.intent, PHONE);
        // the login's event redraws the screen
        assertEquals("tester", text(info, R.id.tv_username));
        // The mobile number is shown masked after its first four digits.
        assertEquals("1381******", text(info, R.id.tv_mobile));
        assertEquals("未知", text(info, R.id.tv_gender));
        // The expected text is the epoch, a birthday of 0, seen in the default zone. Its hour
        // therefore comes from a Calendar rather than being fixed.
        Calendar epoch = Calendar.getInstance();
        epoch.setTimeInMillis(0);
        assertEquals(info.getString(R.string.s_birthday, 1970, 1, 1, epoch.get(Calendar.HOUR_OF_DAY)), text(info, R.id.tv_birthday));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        MyInfoActivity info = loggedInInfo(PHONE);
        File photo = new File(info.getCacheDir(), "photo.png");
        // The photo is 300 by 200 and the crop must make it square. The assertions further down
        // expect 200 by 200, the shorter side.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Registering the provider under MediaStore's authority sends the picker's media queries
        // to OnePhotoStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OnePhotoStore(photo.getPath()));
        click(info.findViewById(R.id.iv_avatar));
        click(choice().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(18, album.requestCode);
        TakePictureActivity pick = start(TakePictureActivity.class, album.intent);
        GridView grid = (GridView) pick.findViewById(R.id.gridView_take_pic);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking the grid's only cell selects that photo and sets the picker's result intent,
        // which is then passed back to the info screen under request code 18.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(photo.getPath(), crop.intent.getStringExtra("imagePath"));
        ImageCropActivity cropper = start(ImageCropActivity.class, crop.intent);
        click(cropper.findViewById(R.id.tv_crop_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        BitmapFactory.Options square = new BitmapFactory.Options();
        square.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the image's size without decoding its pixels, which is
        // enough for the square check.
        BitmapFactory.decodeFile(cropped.getStringExtra("outputPath"), square);
        assertEquals(200, square.outWidth);
        assertEquals(200, square.outHeight);

        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        // The upload runs asynchronously. The stored avatar must become a URL under the server's
        // files/avatar path.
        waitUntil("the uploaded avatar", () -> LoginManager.getInstance().getUserData().getAvatar() != null
                && LoginManager.getInstance().getUserData().getAvatar().startsWith("http://127.0.0.1:18022/files/avatar/"));
    }

    @Test
    public void cameraWritesThroughTheFileProviderThenCrops() throws Exception {
        MyInfoActivity info = loggedInInfo(PHONE);
        click(info.findViewById(R.id.iv_avatar));
        click(choice().findViewById(R.id.tv_camera));
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(21, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent carries a FileProvider uri. Its last path segment names a file in the
        // app's cache path, which the test fills with a 120 by 160 JPEG before answering RESULT_OK
        // with no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.tx.txczsy.fileprovider", output.getAuthority());
        File shot = new File(FileUtil.getCachePath(info), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // The crop screen must get the file's absolute path rather than the content uri.
        assertEquals(shot.getAbsolutePath(), crop.intent.getStringExtra("imagePath"));
    }

    @Test
    public void genderAndBirthdayAreSaved() {
        MyInfoActivity info = loggedInInfo(EDITED);
        click(info.findViewById(R.id.layout_gender));
        // In the gender dialog, tv_camera gives 男 (stored as 1) and tv_album gives 女 (stored as
        // 2).
        click(choice().findViewById(R.id.tv_camera));
        waitUntil("男", () -> "男".equals(text(info, R.id.tv_gender)));
        assertEquals("修改成功", latestToast());
        assertEquals(1, LoginManager.getInstance().getUserData().getGender());
        // choosing the gender it has sends nothing: only the change to 女 is answered
        ShadowToast.reset();
        click(info.findViewById(R.id.layout_gender));
        click(choice().findViewById(R.id.tv_camera));
        click(info.findViewById(R.id.layout_gender));
        click(choice().findViewById(R.id.tv_album));
        waitUntil("女", () -> "女".equals(text(info, R.id.tv_gender)));
        // Half a second of wall time lets any late answer arrive, so a stray extra toast would be
        // counted.
        long end = System.currentTimeMillis() + 500;
        waitUntil("late answers", () -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, LoginManager.getInstance().getUserData().getGender());

        click(info.findViewById(R.id.layout_my_birthday));
        // The test expects the picker's default date to fall in the current year, which is all the
        // year assertion relies on.
        confirmPicker();
        waitUntil("the birthday", () -> LoginManager.getInstance().getUserData().getBirthday() != 0);
        Calendar picked = Calendar.getInstance();
        // The birthday is stored in seconds, so it is multiplied by 1000 for Calendar. The L keeps
        // the product in long.
        picked.setTimeInMillis(LoginManager.getInstance().getUserData().getBirthday() * 1000L);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picked.get(Calendar.YEAR));
        assertEquals(info.getString(R.string.s_birthday, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1,
                picked.get(Calendar.DAY_OF_MONTH), picked.get(Calendar.HOUR_OF_DAY)), text(info, R.id.tv_birthday));
    }

    @Test
    public void ordersPageAndReopen() throws Exception {
        loginOnScreen(null, PHONE);
        List<String> sns = new ArrayList<>();
        // Eleven orders are created. With pages of ten, newest first, page one holds sns 10 down
        // to 1 and page two holds only sns 0.
        for (int i = 1; i <= 11; i++) {
            sns.add(createOrder("命主" + i, "1990-05-03", "14").getOrder_sn());
        }
        // the newest order belongs to a product that opens as a web page
        server.orders().get(sns.get(10)).put("servers_id", 2);
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.iv_header_left));
        MyInfoActivity info = start(MyInfoActivity.class, shadowOf(main).getNextStartedActivity());
        click(info.findViewById(R.id.layout_order));
        ShadowActivity.IntentForResult toOrders = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(41, toOrders.requestCode);
        MyOrderActivity orders = start(MyOrderActivity.class, toOrders.intent);
        ListView list = (ListView) orders.findViewById(R.id.listView);
        // The list count includes one header row, so page one is 1 + 10. Position 1 is the newest
        // order (the web product) and position 2 is sns 9.
        waitUntil("page 1", () -> list.getCount() == 1 + 10);
        View web = list.getAdapter().getView(1, null, list);
        View reading = list.getAdapter().getView(2, null, list);
        assertEquals("姓名详批", ((TextView) web.findViewById(R.id.tv_cs_name)).getText().toString());
        assertEquals("八字精批", ((TextView) reading.findViewById(R.id.tv_cs_name)).getText().toString());
        assertEquals("未完成", ((TextView) reading.findViewById(R.id.tv_cs_status)).getText().toString());
        assertEquals(sns.get(9), ((TextView) reading.findViewById(R.id.tv_cs_orderno)).getText().toString());
        // a load-more while the server is down leaves the next one to ask for page 2
        server.stop();
        try {
            ShadowToast.reset();
            pull(orders, true);
            waitUntil("the failed load-more", () -> "网络连接失败，请稍后重试".equals(latestToast()));
        } finally {
            server.start();
        }
        // With the server back, the same load-more must still ask for page 2, adding the one
        // remaining order at position 11.
        pull(orders, true);
        waitUntil("page 2 added", () -> list.getCount() == 1 + 11);
        assertEquals(sns.get(0), ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.tv_cs_orderno)).getText().toString());
        // Pulling down refreshes: the ProgressLayout header shows at once and hides once page one
        // is reloaded, leaving 1 + 10 rows again.
        pull(orders, false);
        View header = ((ViewGroup) orders.findViewById(R.id.refreshLayout)).getChildAt(1);
        assertTrue(header instanceof ProgressLayout && header.getVisibility() == View.VISIBLE);
        waitUntil("page 1 again, header closed", () -> list.getCount() == 1 + 10 && header.getVisibility() == View.GONE);

        // The web-product order opens WebActivity at the bridge page for its order number. The
        // other order finishes the list with a result that makes the info screen finish and the
        // main screen show that order's person, 命主10.
        list.performItemClick(web, 1, 0);
        Intent page = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("jumpUrl").contains("/page/bridge.html?order_sn=" + sns.get(10)));
        list.performItemClick(reading, 2, 0);
        assertTrue(orders.isFinishing());
        shadowOf(info).receiveResult(toOrders.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        assertTrue(info.isFinishing());
        waitUntil("the person switched", () -> "姓名: 命主10".equals(text(main, R.id.tv_item_username)));
    }

    @Test
    public void logoutClearsTheAccountAndThePushAlias() {
        MyInfoActivity info = loggedInInfo(PHONE);
        // The push alias set is read from shared preferences. After login it holds the uid, and
        // logout must remove it.
        SharedPreferences push = info.getSharedPreferences("mipush_stand_in", 0);
        String uid = String.valueOf(LoginManager.getInstance().getUserData().getUid());
        assertTrue(push.getStringSet("alias", Collections.<String>emptySet()).contains(uid));
        click(info.findViewById(R.id.tv_logout));
        waitUntil("the logout", info::isFinishing);
        assertEquals("退出成功", latestToast());
        assertFalse(push.getStringSet("alias", Collections.<String>emptySet()).contains(uid));
        assertFalse(LoginManager.getInstance().isLogin());
        MyInfoActivity again = start(MyInfoActivity.class, null);
        // Tapping logout with no user logged in only shows a toast.
        click(again.findViewById(R.id.tv_logout));
        assertEquals("您还未登录", latestToast());
    }

    @Test
    public void versionPageShowsTheVersionName() {
        MyInfoActivity info = start(MyInfoActivity.class, null);
        click(info.findViewById(R.id.layout_version_explain));
        VersionExplainActivity version = start(VersionExplainActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals("V2.0.0", text(version, R.id.tv_app_version));
    }

    /** Drags the order list up past its end, which asks for the next page, or down past its top, a refresh. */
    private static void pull(MyOrderActivity orders, boolean up) {
        View layout = orders.findViewById(R.id.refreshLayout);
        ListView list = (ListView) orders.findViewById(R.id.listView);
        // Selecting the last or first row puts the list at the edge the drag starts from. Idling
        // the looper applies that scroll before the touches are sent.
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Four events 10 ms apart: down, two moves, up. An upward drag goes from y 400 to 100 and
        // a downward one from 100 to 400, 300 pixels either way.
        int[] ys = up ? new int[]{400, 380, 200, 100} : new int[]{100, 120, 300, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The events are dispatched to the refresh layout, not to the list, at a fixed x of
            // 100.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
    }

    /** The device's photo store holding one photo. */
    private static class OnePhotoStore extends ContentProvider {
        private final String path;

        OnePhotoStore(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row: 1, the photo's path and Camera, in the
            // caller's projection. MatrixCursor throws if that projection does not have exactly
            // three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, path, "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and return empty results.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
