/*
 * Fetches the list of services from ApiService and assigns each service field a numeric display
 * type before handing the list to the listener. The type comes from the field's kind, its
 * multi-select flag and its label. The list is changed in place and passed whole to
 * onFetchSuccess, while server errors and transport failures reach onFetchFail with a message.
 * setViewListener has to be called first, since every callback goes through the stored listener.
 */
package code.com.handyman.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.util.Log;

import code.com.handyman.model.ServiceInfo;
import code.com.handyman.model.serviceFieldsInfo;
import code.com.handyman.remote.ApiService;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class servicesViewModel extends ViewModel {

    private ViewListener mviewListiner = null;
    private Context context;
    private Activity activity;


    public interface ViewListener {
        void onFetchSuccess(ArrayList<ServiceInfo> arr);
        void onFetchFail(String message);

        void onShowProgressBar();

        void onHideProgressBar();
    }



    public void getservices(String token,int userVersion,String url){
        // This builds a separate call only to log its URL; the call that is actually sent is
        // created again on the next line with the same arguments.
        Log.d("URL",""+ApiService.getService().getAllServices(token,2,userVersion,url).request().url().toString());

        // The second argument is fixed at 2 for every request made by this method.
        ApiService.getService().getAllServices(token, 2,userVersion, url).enqueue(new Callback<ArrayList<ServiceInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<ServiceInfo>> call, Response<ArrayList<ServiceInfo>> response) {
                try {

                    Log.d("onResponse", "onSuccess");

                    if (response.isSuccessful()) {
                        ArrayList<ServiceInfo> responseInfo =
                                response.body();

                        for (int i=0 ;i<responseInfo.size();i++)
                        {
                            // Checks run in order and the first match wins, so a field's kind is
                            // tested before its label. A dropdown labelled "Photos" becomes type
                            // 1, while an edit_text field labelled "Photos" becomes type 3, not 2.
                            // A field that matches no branch, such as a dropdown whose
                            // multi-select value is neither 0 nor 1, keeps the type it already
                            // had.
                            for (int j=0 ;j<responseInfo.get(i).getServiceFields().size();j++)
                            {
                                // For single-select dropdowns, address and credit card fields are
                                // recognised by either their English or their Arabic label; they
                                // get types 5 and 8 and lose their dropdown items. Any other
                                // single-select dropdown gets type 1 and keeps its items.
                                if (responseInfo.get(i).getServiceFields().get(j).getField().equals("dropdown") && responseInfo.get(i).getServiceFields().get(j).getIsMultiSelect()==0 ){
                                    if (!responseInfo.get(i).getServiceFields().get(j).getLabel().equals("Address") && !responseInfo.get(i).getServiceFields().get(j).getLabel_ar().equals("العنوان")){
                                        if (!responseInfo.get(i).getServiceFields().get(j).getLabel().equals("Credit Card") && !responseInfo.get(i).getServiceFields().get(j).getLabel_ar().equals("بطاقة الائتمان")){
                                            responseInfo.get(i).getServiceFields().get(j).setType(1);


                                        }else {
                                            responseInfo.get(i).getServiceFields().get(j).setType(8);
                                            responseInfo.get(i).getServiceFields().get(j).setDropdown_items(null);
                                        }

                                    }else {
                                        responseInfo.get(i).getServiceFields().get(j).setType(5);
                                        responseInfo.get(i).getServiceFields().get(j).setDropdown_items(null);


                                    }
                                }else if (responseInfo.get(i).getServiceFields().get(j).getField().equals("dropdown") && responseInfo.get(i).getServiceFields().get(j).getIsMultiSelect()==1  ){
                                    // Multi-select dropdowns keep their items: the time preference
                                    // field, matched by either label, gets type 7, and every other
                                    // gets type 4.
                                    if (responseInfo.get(i).getServiceFields().get(j).getLabel().equals("Time Preference") || responseInfo.get(i).getServiceFields().get(j).getLabel_ar().equals("اختار الوقت المناسب")){
                                        responseInfo.get(i).getServiceFields().get(j).setType(7);

                                    }else {
                                        responseInfo.get(i).getServiceFields().get(j).setType(4);
                                    }


                                }else   if (responseInfo.get(i).getServiceFields().get(j).getLabel().equals("Photos") &&responseInfo.get(i).getServiceFields().get(j).getIsMultiSelect()==0 ){
                            // Photos is matched by its English label alone, for any non-dropdown
                            // field with multi-select 0, and gets type 3.
                            responseInfo.get(i).getServiceFields().get(j).setType(3);
                            responseInfo.get(i).getServiceFields().get(j).setDropdown_items(null);


                        }else  if (responseInfo.get(i).getServiceFields().get(j).getField().equals("edit_text") &&responseInfo.get(i).getServiceFields().get(j).getIsMultiSelect()==0 ){
                            // Single-select edit_text, voice and video fields get types 2, 9 and
                            // 10, and their dropdown items are cleared.
                            responseInfo.get(i).getServiceFields().get(j).setType(2);
                            responseInfo.get(i).getServiceFields().get(j).setDropdown_items(null);


                        }else  if (responseInfo.get(i).getServiceFields().get(j).getField().equals("voice") &&responseInfo.get(i).getServiceFields().get(j).getIsMultiSelect()==0 ){
                            responseInfo.get(i).getServiceFields().get(j).setType(9);
                            responseInfo.get(i).getServiceFields().get(j).setDropdown_items(null);
                        }else  if (responseInfo.get(i).getServiceFields().get(j).getField().equals("video") &&responseInfo.get(i).getServiceFields().get(j).getIsMultiSelect()==0 ) {
                                    responseInfo.get(i).getServiceFields().get(j).setType(10);
                                    responseInfo.get(i).getServiceFields().get(j).setDropdown_items(null);

                                }

                                Log.d("onResponse","type"+responseInfo.get(i).getServiceFields().get(j).getType()+" "+responseInfo.get(i).getServiceFields().get(j).getField());

                            }
                        }

                        // The listener receives the same list objects whose types were just set.
                        mviewListiner.onFetchSuccess(responseInfo);



                    } else {
                        // The error body is expected to be JSON with a "message" string. On a parse
                        // or read failure the listener gets the status text.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        mviewListiner.onFetchFail(jObjError.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mviewListiner.onFetchFail(response.message());
                } catch (IOException e) {
                    e.printStackTrace();
                    mviewListiner.onFetchFail(response.message());
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ServiceInfo>> call, Throwable t) {
                // This is reached when no HTTP response arrives; the throwable's message, possibly
                // null, is reported.
                Log.d("onResponse", "onFailure");
                mviewListiner.onFetchFail(t.getMessage());
            }
        });
    }


    public void setViewListener(ViewListener listener, Context mcontext,
                                Activity mactivity) {
        this.mviewListiner = listener;
        this.context = mcontext;
        this.activity = mactivity;
    }
}
