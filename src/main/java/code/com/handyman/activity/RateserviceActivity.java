/*
 * Lets a user rate a finished service request with one to five stars and an optional text review.
 * onCreate wires the star layouts to setRating and, when the intent carries a rateObjectid, calls
 * getrequestObject. That method downloads the pending-request list, keeps the entry with that id
 * in selectedRequest and shows its service name, icon and worker. The confirm button then passes
 * selectedRequest, the rating and the review text to rebuildjson. rebuildjson edits the object and
 * PUTs it back, returning RESULT_OK with a refresh extra on success.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.dialogs.ProgressFragmentDialog;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateserviceActivity extends AppCompatActivity {
    RelativeLayout star1Layout;
    RelativeLayout star2Layout;
    RelativeLayout star3Layout;
    RelativeLayout star4Layout;
    RelativeLayout star5Layout;
    TextView serviceNameView;
    TextView workerNameView;
    ImageView serviceImageView;
    EditText reviewEditText;
    Button confirmButton;
    /**
     * Current star count, where 0 means none has been chosen and blocks sending. Only setRating
     * changes it, and only to a value from 1 to 5.
     */
    int rating = 0;
    String iconUrl = "";
    /**
     * Holds the last item examined by the scan in getrequestObject, so after the loop it is the
     * final array element, not necessarily the match.
     */
    JSONObject currentItem;
    /**
     * The request whose _id equals the intent's id. It stays null until a GET response contains
     * it, and rebuildjson edits this same object in place.
     */
    JSONObject selectedRequest;
    ProgressFragmentDialog progressDialog;
    /**
     * Below API 17 the layout direction cannot be read, so text is treated as left-to-right and
     * the English service name is shown.
     */
    public static boolean isRTL(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = context.getResources().getConfiguration();
            return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language chosen through LanguageUtil before the activity
        // uses any resources, so strings and layout direction follow that language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    /**
     * Cases 1 to 4 light the first n stars, turn off the rest of stars one to four, and break to
     * the shared line that turns star five off. Case 5 lights all five and returns early. For
     * example, setRating(3) lights stars one to three and clears four and five. Any other value
     * returns without touching rating or the views.
     */
    void setRating(int value){
        switch (value){
            case 1:
                rating = 1;
                star1Layout.setBackgroundResource(R.drawable.roundonstar);
                star2Layout.setBackgroundResource(R.drawable.roundoffstar);
                star3Layout.setBackgroundResource(R.drawable.roundoffstar);
                star4Layout.setBackgroundResource(R.drawable.roundoffstar);
                break;
            case 2:
                rating = 2;
                star1Layout.setBackgroundResource(R.drawable.roundonstar);
                star2Layout.setBackgroundResource(R.drawable.roundonstar);
                star3Layout.setBackgroundResource(R.drawable.roundoffstar);
                star4Layout.setBackgroundResource(R.drawable.roundoffstar);
                break;
            case 3:
                rating = 3;
                star1Layout.setBackgroundResource(R.drawable.roundonstar);
                star2Layout.setBackgroundResource(R.drawable.roundonstar);
                star3Layout.setBackgroundResource(R.drawable.roundonstar);
                star4Layout.setBackgroundResource(R.drawable.roundoffstar);
                break;
            case 4:
                rating = 4;
                star1Layout.setBackgroundResource(R.drawable.roundonstar);
                star2Layout.setBackgroundResource(R.drawable.roundonstar);
                star3Layout.setBackgroundResource(R.drawable.roundonstar);
                star4Layout.setBackgroundResource(R.drawable.roundonstar);
                break;
            case 5:
                rating = 5;
                star1Layout.setBackgroundResource(R.drawable.roundonstar);
                star2Layout.setBackgroundResource(R.drawable.roundonstar);
                star3Layout.setBackgroundResource(R.drawable.roundonstar);
                star4Layout.setBackgroundResource(R.drawable.roundonstar);
                star5Layout.setBackgroundResource(R.drawable.roundonstar);
                return;
            default:
                return;
        }
       star5Layout.setBackgroundResource(R.drawable.roundoffstar);
    }

    /**
     * GETs the whole pending-request list and scans it for the entry whose _id equals id. The
     * views are filled inside the loop, so a duplicate id would leave the last match displayed. If
     * no entry matches, selectedRequest remains null and confirming sends nothing. Any parsing
     * exception, such as a missing category or worker key, ends the scan and is only printed.
     */
    public void getrequestObject(final String id){
        JsonArrayRequest rateobjectrequest = new JsonArrayRequest(Request.Method.GET,constants.URL_GET_PENDING_REQUESTS, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("URL_order_req", "url: "+ constants.URL_USER_ORDER_REQUEST);
                Log.d("service_request", "resp: " + response.toString());
                try {
                    for(int i=0;i<response.length();i++) {
                        currentItem = response.getJSONObject(i);
                        if(currentItem.getString("_id").equals(id)){
                            selectedRequest = response.getJSONObject(i);
                            // Picks the Arabic service name for right-to-left layouts and the
                            // English one otherwise.
                            if(isRTL(RateserviceActivity.this)){
                                serviceNameView.setText(currentItem.getJSONObject("category").getString("serviceName_ar"));
                            }else {
                                serviceNameView.setText(currentItem.getJSONObject("category").getString("serviceName_en"));
                            }
                            // A stored icon preference of "cat-image" selects the category's
                            // cat_image URL; any other value selects cat_icon.
                            if(sharedpreferences.getuserIcons(RateserviceActivity.this).equals("cat-image")){
                                iconUrl =  currentItem.getJSONObject("category").getString("cat_image");
                            }else iconUrl = currentItem.getJSONObject("category").getString("cat_icon");
                            Glide.with(RateserviceActivity.this)
                                    .load(iconUrl)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            serviceImageView.setBackground(getResources().getDrawable(R.drawable.emptyimage));
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(serviceImageView);

                           workerNameView.setText(currentItem.getJSONObject("worker").getString("fullName"));
                        }
                    }

                }
                catch (Exception e) {e.printStackTrace();}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                constants.error_parser(RateserviceActivity.this,error);
            }
        }){
            @Override
            public Map<String, String> getHeaders(){
                HashMap<String,String> header = new HashMap<>();
                header.put("Content-Type","application/json; charset=UTF-8");
                header.put("Authorization", sharedpreferences.getuserinfo(RateserviceActivity.this).getToken());

                return header;
            }
        };
        // Disables Volley's response cache, so every opening of this screen reads the current list
        // from the server.
        rateobjectrequest.setShouldCache(false);
        MySingleton.getmInstance(RateserviceActivity.this).addToRequestque(rateobjectrequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent setIntent = new Intent();
        setIntent.setAction(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(setIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rateservice);
        serviceNameView = findViewById(R.id.tvservicename);
        workerNameView = findViewById(R.id.tvworkername);
        reviewEditText = findViewById(R.id.edreview);
        serviceImageView = findViewById(R.id.iv_service);
        confirmButton = findViewById(R.id.btconfirm);
        star1Layout = findViewById(R.id.relative1);
        star2Layout = findViewById(R.id.relative2);
        star3Layout = findViewById(R.id.relative3);
        star4Layout = findViewById(R.id.relative4);
        star5Layout = findViewById(R.id.relative5);
        star1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(1);
            }
        });
        star2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(2);
            }
        });
        star3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(3);
            }
        });
        star4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(4);
            }
        });
        star5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(5);
            }
        });

        // Without extras no request is fetched, the views stay empty, and the confirm button can
        // never send.
        if (getIntent().getExtras() != null) {
            String id = getIntent().getExtras().getString("rateObjectid");
            Log.d("rateObjectid","" + id);
            getrequestObject(id);
        }
        // The user cannot cancel this dialog; only the PUT's success or error callback closes it.
        progressDialog = new ProgressFragmentDialog(RateserviceActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progrssdialogfragment);
        progressDialog.setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 means no star was chosen yet. Nothing is sent before the request
                // has been found.
                if(rating != 0 && selectedRequest != null) {
                    progressDialog.show();
                    // The review text is sent exactly as typed, including when it is empty.
                    rebuildjson( selectedRequest,  rating,  reviewEditText.getText().toString());
                }else if(rating == 0) Toast.makeText(RateserviceActivity.this, "In order to proceed, you need to rate our service", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Edits jsonObject in place. currentStatus.title becomes a new object holding a fixed _id, the
     * English title "Reviewed" and an Arabic title. A review object holding rate and comment is
     * also added, so rate 4 with the text "ok" gives review {rate:4, comment:"ok"}. The edited
     * object is then sent as the body of a PUT to the pending-requests URL. A JSONException, such
     * as a missing currentStatus, is only printed, and the object is sent with whatever edits were
     * made before it.
     */
    public void rebuildjson(JSONObject jsonObject,int rate, String review){
        try {
            JSONObject reviewed =new JSONObject();
            reviewed.put("_id","5b96641f161d0e32a81d9781");
            reviewed.put("title_en","Reviewed");
            reviewed.put("title_ar","تمت المراجعة");
            jsonObject.getJSONObject("currentStatus").remove("title");
            jsonObject.getJSONObject("currentStatus").put("title",reviewed);
            JSONObject reviewObj =new JSONObject();
            reviewObj.put("rate",rate);
            reviewObj.put("comment",review);
            jsonObject.put("review",reviewObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest rateRequest = new JsonObjectRequest(Request.Method.PUT,constants.URL_GET_PENDING_REQUESTS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On success the dialog closes, the caller receives RESULT_OK with refresh set to
                // "yes", and this screen finishes.
                progressDialog.cancel();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("refresh","yes");
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and error_parser reports the error. The screen
                // stays open, so the user can confirm again, and the already edited object is sent
                // once more.
                progressDialog.cancel();
                constants.error_parser(RateserviceActivity.this,error);
            }
        }){
            @Override
            public Map<String, String> getHeaders(){
                HashMap<String,String> header = new HashMap<>();
                header.put("Content-Type","application/json; charset=UTF-8");
                header.put("Authorization", sharedpreferences.getuserinfo(RateserviceActivity.this).getToken());
                return header;
            }
        };
        rateRequest.setShouldCache(false);
        MySingleton.getmInstance(RateserviceActivity.this).addToRequestque(rateRequest);
    }


}
