/*
 * Shows one account's profile screen: a header with avatar and names, a two-tab pager holding a
 * post fragment and a story fragment, and an adaptive AdMob banner that gives way to a Facebook
 * banner when it fails. onCreate reads the user id, name and starting tab from the intent and
 * builds the pager. It then starts two independent lookups: search resolves the name to a user
 * record that ParseData parses, and getUserInfo fills the header. After ParseData picks the first
 * match into the shared user field, loadHDProfile or loadProfile upgrades that user's picture URL.
 * showBlurDialog displays that picture and ImageDownloadAndSave writes it to external storage.
 */
package com.selnevia.post.section.Profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.download.Mycreation;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.UserInfoApi;
import com.selnevia.post.networkapi.InstagramApi;
import com.selnevia.post.networkapi.InstantDPApi;
import com.selnevia.post.networkapi.InstantDPRequest;
import com.selnevia.post.networkapi.RestClient;
import com.selnevia.post.userpojo.logged.InstaUser;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    public static StoryModel model;
    private FrameLayout adContainerView;
    AdView adView;
    Context context;
    CircleImageView imageView;
    TextView usernm,fullname;
    ImageView back,download;
    String profilePicUrlHd;
    /**
     * Extra keys written by start and read back in onCreate; the tab position uses the literal key
     * viewpager_position instead.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "username";
    /**
     * Static, so a newer instance of this screen overwrites the values an older one read. onCreate
     * sets them from the extras, falling back to the bundle keys user and fullname.
     */
    public static String userId,username;
    /**
     * Index of the tab to select at start; 0 when the extra is absent.
     */
    int position;
    public AdRequestHandler_Fb adhandler_fb;
    /**
     * Built in onCreate but attached to adContainer only when the AdMob banner fails to load.
     */
    com.facebook.ads.AdView fbads;
    LinearLayout adContainer, ad;
    String dp_url_320 = "";

    /**
     * Filled by ParseData on a background thread with every search hit, in response order;
     * handleIntent reads only the first entry. Nothing clears it, so a later search appends after
     * earlier results.
     */
    List<InstaUser> users = new ArrayList<>();
    /**
     * The account this screen acts on. It starts null; handleIntent sets it, loadProfile replaces
     * it with a freshly parsed record, and loadHDProfile only swaps its picture URL.
     * showBlurDialog does nothing while it is null.
     */
    InstaUser user;

    /**
     * Launches this screen with the extras onCreate reads back. FLAG_ACTIVITY_NEW_TASK lets the
     * call come from a non-activity context, such as an application context.
     */
    public static void start(Context context,String userId,String username,int position)
    {
        Intent intent = new Intent(context,MainTabActivity.class);
        intent.putExtra(KEY_USER_ID,userId);
        intent.putExtra(KEY_USER_NAME,username);
        intent.putExtra("viewpager_position",position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void search(String username)
    {
        String urll = username.replace("https://instagram.com/","").
                replace("https://www.instagram.com/","").replace("/","");
        if(urll.contains("?"))
        {
            // split takes a regular expression, so the question mark is escaped; element 0 is the
            // text before the first one.
            urll = urll.split("\\?")[0];
        }
        try {
            // UTF-8 is always supported by Java, so this catch is not expected to run.
            urll = URLEncoder.encode(urll,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RestClient.getInstance(getApplicationContext()).
                addToRequestQueue(new StringRequest(Request.Method.GET,
                        InstagramApi.USER_DETAILS_INSTA_PROFILE + "web/search/topsearch/?context=blended&query=" + urll,
                        (Response.Listener<String>) response -> {
                            // Parsing runs off the main thread and ParseData continues on the main
                            // thread. A failed request is only printed, so user stays null and the
                            // download dialog never opens.
                            new ParseData().execute(response);

                        },
                        error -> System.out.println("error-->"+error)));
    }

    /**
     * Takes the first search hit as the screen's user. With no hits, user keeps its current value,
     * which after the first search is null.
     */
    private void handleIntent() {
        if(users.size() > 0)
        {

            user = users.get(0);

        }
    }

    /**
     * Must run after onCreate has created adView and found ad and adContainer, since the listener
     * touches them all. On success the AdMob row is shown; on failure it is hidden and the
     * Facebook banner is shown and loaded in its place.
     */
    public void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        adView.setAdSize(getAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.setVisibility(View.VISIBLE);
                showToast("Ad loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the Facebook banner when AdMob fails
                adContainer.setVisibility(View.VISIBLE);
                ad.setVisibility(View.GONE);
                // A later failure, e.g. on refresh, finds the banner already attached.
                if (fbads.getParent() == null) {
                    adContainer.addView(fbads);
                }
                fbads.loadAd();
                showToast(String.format("Ad failed to load with error code %d.", errorCode));
            }

            @Override
            public void onAdOpened() {
                showToast("Ad opened.");
            }

            @Override
            public void onAdClosed() {
                showToast("Ad closed.");
            }

            @Override
            public void onAdLeftApplication() {
                showToast("Ad left application.");
            }

            private void showToast(String message) {
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * The adaptive size call expects a width in density-independent units, so the pixel width is
     * divided by density. Example: 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    public AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Fullscreen hides the status bar, and the screen stays on while this activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = getApplicationContext();

        // The interstitial request starts here, separately from the banner pair below.
        adhandler_fb = new AdRequestHandler_Fb(context, this);
        adhandler_fb.requestIntrestial_handler(context);
        fbads = new com.facebook.ads.AdView(this,
                context.getResources().getString(R.string.fb_banner),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // adView is created in code and added to its container before loadBanner sizes and loads
        // it.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        adContainer = findViewById(R.id.banner_container);
        ad = findViewById(R.id.ad);

        loadBanner();

        // Read after loadBanner; the ad setup does not depend on these values.
        userId = getIntent().getStringExtra(KEY_USER_ID);
        username = getIntent().getStringExtra(KEY_USER_NAME);
        position = getIntent().getIntExtra("viewpager_position",0);

        View rateStar = findViewById(R.id.creation);
        rateStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Mycreation.class);
                startActivity(intent);
            }
        });

        back=(ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MainTabActivity.this.onBackPressed();
            }
        });

        tabLayout= (TabLayout) findViewById(R.id.tabLayout);
        viewPager= (ViewPager) findViewById(R.id.viewPager);

        download = (ImageView) findViewById(R.id.downalaod);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBlurDialog();
            }
        });

        imageView = (CircleImageView) findViewById(R.id.story_item_imageview);
        usernm = findViewById(R.id.username);
        fullname =  findViewById(R.id.fullname);


        // The pager needs its adapter before setupWithViewPager, which builds one tab per page.
        // getTabAt(0) and getTabAt(1) below rely on the two pages added here.
        addPages();
        Bundle bundle = getIntent().getExtras();
        // Fallback for launches that skipped start: with no userId extra, the user and fullname
        // extras are used instead and position is reread, 0 if absent.
        if (userId == null && bundle != null){
            position = bundle.getInt("viewpager_position");
            userId = bundle.getString("user");
            username = bundle.getString("fullname");
        }

        search(username);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setText("FEED");
        tabLayout.getTabAt(1).setText("Story");

        // getTabAt returns null for a position outside 0 and 1, so an out-of-range extra leaves
        // the pager's current first tab selected.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }

        // Fills the header independently of the search above; either may finish first.
        getUserInfo();

        // Keeps pager and tabs in step both ways: swipes move the tab indicator and tab taps move
        // the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }

    /**
     * Fetches the profile page for user's name and reads the JSON assigned to window._sharedData
     * in its HTML, rebuilding user from entry_data.ProfilePage[0].graphql.user. Requires user to
     * be non-null; ParseData calls this only when the search record has a pk of 0.
     */
    private void loadProfile() {

        String url = InstagramApi.USER_DETAILS_INSTA_PROFILE;
        // Shadows the static userId field; the value sent is the account name, appended to the
        // base URL.
        String userId = user.getUsername();
        RestClient.getInstance(this).
                addToRequestQueue(new StringRequest(Request.Method.GET,
                        url + userId,
                        (Response.Listener<String>) response -> {
                            System.out.println("user details json-->" + response);
                            String data = null;
                            try {
                                // The profile JSON is embedded in the page's _sharedData script
                                data = response.split("<script type=\"text/javascript\">window._sharedData = ")[1].split(";</script>")[0];
                                System.out.println("data:" + data);

                                System.out.println("data:" + data);

                                JSONObject dataObject = new JSONObject(data);

                                JSONObject entryData = dataObject.getJSONObject("entry_data");
                                JSONObject obj = entryData.getJSONArray("ProfilePage").getJSONObject(0).getJSONObject("graphql").getJSONObject("user");
                                System.out.println("user-->"+obj);
                                user = new Gson().fromJson(obj.toString(), InstaUser.class);

                                // The id arrives as a string under id, so it is parsed and stored
                                // as pk explicitly for loadHDProfile to use.
                                user.setPk(Long.parseLong(obj.getString("id")));

                                String hdPhoto = obj.getString("profile_pic_url_hd");
                                user.setProfile_pic_url(hdPhoto);



                                // Reached only after a successful parse, so the pk set above is in
                                // place.
                                loadHDProfile();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },(Response.ErrorListener) error -> {
                    // A 404 closes the screen. When the error carries no network response, reading
                    // its status code throws and the catch closes the screen as well; other status
                    // codes leave it open.
                    try {
                        if (error.networkResponse.statusCode == 404) {
                            finish();
                        }
                    } catch (Exception e) {
                        System.out.println("json-->" + error);
                        finish();
                    }



                }));



    }


    /**
     * Asks a separate backend for the hd picture of the account with id pk, at hdProfile followed
     * by pk and /profile, for example 123/profile. When status is true it replaces
     * user.profile_pic_url with data.user.hd_profile_pic_url_info.url. A false status, a JSON
     * error or a request error leave the current URL in place.
     */
    public  void loadHDProfile(){

        System.out.println("***Fetching from own server***");
        String url = InstantDPApi.hdProfile + user.getPk() + "/profile";
        InstantDPRequest req = new InstantDPRequest(this, Request.Method.GET, url, null,
                (Response.Listener<JSONObject>) response -> {
                    try {
                        if(response.getBoolean("status"))
                        {
                            JSONObject data = response.getJSONObject("data");
                            JSONObject obj = data.getJSONObject("user");
                            Log.e("jsonn",obj.toString());

                            JSONObject hdPicInfo = obj.getJSONObject("hd_profile_pic_url_info");
                            String photo_url = hdPicInfo.getString("url");
                            String resPicInfo = hdPicInfo.getString("height");
                            user.setProfile_pic_url(photo_url);
                            // Uses the height for both sides; a height of 1080 gives 1080x1080.
                            String Resolution = resPicInfo + "x" + resPicInfo;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Log.e("errrerere","ggggggggggggg");

                }
        );
        RestClient.getInstance(this).addToRequestQueue(req);

    }

    /**
     * Opens a dialog with the picture, the screen's username and a download button. Until the
     * lookups have produced a user with a picture URL, a tap on the download icon does nothing.
     */
    public void showBlurDialog() {
        if(user != null && user.profile_pic_url!=null)
        {

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.blur_dialog);
            ImageView gif = (ImageView) dialog.findViewById(R.id.gifview);
            Button closebtn = (Button) dialog.findViewById(R.id.closebtn);
            closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });


            TextView textView = (TextView) dialog.findViewById(R.id.user);
            textView.setText(username);
            ImageView downloadImageView = (ImageView) dialog.findViewById(R.id.txt_download);
            downloadImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap starts a new save task, and each task writes a file with its own
                    // timestamped name.
                    new ImageDownloadAndSave().execute();
                }
            });


            try {
                Glide.with(getApplicationContext()).load(user.profile_pic_url).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Toast.makeText(MainTabActivity.this, "Image loading failed", Toast.LENGTH_SHORT).show();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                gif.setImageDrawable(resource);

                                return false;
                            }
                        }).
                        into(gif);
            } catch (Exception e) {

            }
            dialog.show();

        }
    }

    /**
     * Keeps fragment instances in the order added, so page index equals list index.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;


        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
            fragments= new ArrayList<>();

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment item)
        {
            fragments.add(item);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Page 0 is the post fragment and page 1 the story fragment; the tab titles set in onCreate
     * follow this order.
     */
    private void addPages()
    {
        MyPagerAdapter myPagerAdapter= new MyPagerAdapter(getSupportFragmentManager());

        PostFragment postFragment =new PostFragment();
        StoryUserFragment storyFragment= new StoryUserFragment();
        myPagerAdapter.addFragment(postFragment);
        myPagerAdapter.addFragment(storyFragment);

        viewPager.setAdapter(myPagerAdapter);
    }

    /**
     * Looks up the account by username and, on success, fills the name labels and the small avatar
     * and keeps the hd URL. The views are updated directly from the listener; on error the header
     * keeps its layout defaults.
     */
    private void getUserInfo()
    {
        InsHTTPManager.getInstance().getUserInfo(getApplicationContext(), username, new CKHttpListener() {
            @Override
            public void run(CKRequest ckRequest) {
                if (ckRequest.error == null) {
                    UserInfoApi api = (UserInfoApi) ckRequest;
                    usernm.setText(api.userModel.username);
                    fullname.setText(api.userModel.fullName);
                    Glide.with(getApplicationContext()).load(api.userModel.profilePicUrl)
                            .placeholder(R.drawable.default_avatar_ad).into(imageView);
                    profilePicUrlHd = api.userModel.profilePicUrlHd;
                }
            }
        });
    }

    /**
     * The scan request is what makes a saved file visible to gallery apps; this callback only
     * receives its result.
     */
    static class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Writes the picture to a "Story Saver" folder under external storage. Each save gets a new
     * name of the form "profile<current millis>.png", so earlier saves are never overwritten. The
     * result tells whether the file was saved; a failed save leaves no file.
     */
    public class ImageDownloadAndSave extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            Toast.makeText(getApplicationContext(),saved ? "Saved" : "Download failed",Toast.LENGTH_SHORT).show();
        }


        @Override
        protected Boolean doInBackground(Void... voids) {
            return downloadImagesToSdCard();
        }

        /**
         * Returns true only after the body is written and the media scan requested; the finally
         * disconnects in every case. Each failure path deletes the partly made file and returns
         * false, unless it comes before the File is made, as with a malformed URL, leaving nothing
         * to delete.
         */
        private boolean downloadImagesToSdCard() {
            File file = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(user.profile_pic_url);
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(root + "/Story Saver");
                myDir.mkdirs();
                String filename = "profile";
                // A clock reading of 1234 gives profile1234.png.
                String fname = filename + System.currentTimeMillis() + ".png";
                file = new File(myDir, fname);
                file.renameTo(file);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // The body is written only on HTTP 200. Any other code fails the save before the
                // file is created.
                if (urlConnection.getResponseCode() == 200) {

                   InputStream inputStream = urlConnection.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    int totalSize = urlConnection.getContentLength();
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    try {
                        // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                        // The inner finally closes both streams even when a write throws, before
                        // the outer catch handles it.
                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, bufferLength);
                        }
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                    }
                } else {
                    throw new IOException("HTTP " + urlConnection.getResponseCode());
                }

                try {
                    // A scan failure is only logged and still counts as a successful save.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{file
                                    .getAbsolutePath()},
                            null, new MediaScanListener());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            } catch (IOException e1) {
                e1.printStackTrace();
            }catch (Exception e)
            {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            if (file != null) {
                file.delete();
            }
            return false;
        }
    }

    public class ParseData extends AsyncTask<String, Void, Void> {

        @Override
        public void onPreExecute() {
            // not in use

        }
        @Override
        public Void doInBackground(String... param) {
            JSONArray items = null;
            try {
                items = new JSONObject(param[0]).getJSONArray("users");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (items == null) {
                return null;
            }
            try {

                int max = (items.length() < 20) ? items.length() : 20;

                for (int i = 0; i < items.length(); i++) {
                    JSONObject userObject = items.getJSONObject(i).getJSONObject("user");
                    users.add(new Gson().fromJson(userObject.toString(), InstaUser.class));
                    if (i > 0 && i % (10) == 0) {
                        InstaUser user = new InstaUser();
                        user.setDisplay_type(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            handleIntent();
            if (user == null) {
                return;
            }
            if (user.getPk() != 0) {
                loadHDProfile();
            } else {
                loadProfile();
            }
            Glide.with(getApplicationContext())
                    .load(user.profile_pic_url)
                    .placeholder(R.drawable.default_avatar_ad)
                    .into(imageView);

        }
    }


}
