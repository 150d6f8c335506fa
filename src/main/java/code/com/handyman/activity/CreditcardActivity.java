/*
 * Lists the user's saved cards, lets the user pick a default or delete a card, and opens
 * WebViewActivity to add one. onCreate shows the cards stored in sharedpreferences when there are
 * any, and otherwise calls getuserinfo. getuserinfo fetches the user info, turns its
 * customerTokens into CardsInfo objects, saves them and builds a CreditsAdapter. Every adapter
 * gets two callbacks: choosing a card runs setDefaultCard, and a delete request runs
 * deletcardpopup, whose confirmation shows a progress dialog and calls deletecard. The reply to
 * deletecard carries the updated token list, which is parsed into the same fields, and a return
 * with request code 148 reloads through getuserinfo.
 */
package code.com.handyman.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import code.com.handyman.R;
import code.com.handyman.adapter.CreditsAdapter;
import code.com.handyman.interfaces.OnDeletedObject;
import code.com.handyman.interfaces.Oncreditsselected;
import code.com.handyman.model.CardsInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.conversion;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditcardActivity extends AppCompatActivity  {

	/**
	 * Replaced by a new adapter after each parsed reply; its callbacks point back at this
	 * activity.
	 */
	CreditsAdapter cardsAdapter;
	/**
	 * Shown by the delete confirmation and dismissed by either listener of deletecard.
	 */
	ProgressDialog progressDialog;
	JSONObject userInfo;
	/**
	 * Holds the last token array received; getuserinfo keeps it when a reply lacks the key.
	 */
	JSONArray customerTokens;
	/**
	 * Backing list of cardsAdapter; setDefaultCard edits it in place so that notifyDataSetChanged
	 * can redraw.
	 */
	ArrayList<CardsInfo> cards;
	ListView cardsListView;
	/**
	 * An empty id does nothing; otherwise the user must confirm, and only YES sends the delete.
	 */
	private void deletcardpopup(final String cardId){
		if (!cardId.equals("")){

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CreditcardActivity.this);

			alertDialogBuilder.setTitle("Delete Card");

			alertDialogBuilder
					.setMessage("Are you sure you want to delete this card?")
					.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Log.d("deletedaddress", ""+ cardId);

									// The dialog is created before deletecard because both of its
									// listeners dismiss it.
									progressDialog = new ProgressDialog(CreditcardActivity.this);
									progressDialog.setMessage("Deleting...");
									progressDialog.setCancelable(false);
									progressDialog.show();

									deletecard(cardId);
									dialog.dismiss();
								}
							})
					.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// if this button is clicked, just close
									dialog.dismiss();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}
	}
	/**
	 * Marks exactly one card as default in memory and redraws the list; nothing is sent to the
	 * server. With fewer than two cards nothing changes.
	 */
	void setDefaultCard(String cardId) {

		// Example: with cards A (default), B and C and id B, only B ends up true. An id that
		// matches no card sets every card to false.
		if (cards!=null&&cards.size() > 1) {

			for (int i = 0; i < cards.size(); i++) {

				if (!cards.get(i).get_id().equals(cardId)) {
					cards.get(i).setDefaUlt(false);
				} else {
					cards.get(i).setDefaUlt(true);
				}
			}
			cardsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Replaces the base context with the one MyContextWrapper.wrap builds from
		// LanguageUtil.getLanguageType.
		super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
	}

	/**
	 * Sends a PUT with no body to constants.URL_Deletcard followed by the card id; the reply is
	 * read for the remaining customerTokens.
	 */
	public void deletecard(final String cardId) {

		JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.PUT, constants.URL_Deletcard + cardId, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// When the reply has no customerTokens, cards keeps its previous list and
						// that list is saved again unchanged.
						if (response.has("customerTokens")) {
							try {
								customerTokens = response.getJSONArray("customerTokens");
								cards = new ArrayList<CardsInfo>();
								if (customerTokens.length() > 0) {
									for (int i = 0; i < customerTokens.length(); i++) {
										// A token without a default key counts as not default. The
										// other four fields are required; a missing one throws
										// JSONException, which ends parsing with cards holding
										// only the entries read so far and no new adapter.
										if (customerTokens.getJSONObject(i).has("default")) {

											cards.add(new CardsInfo(customerTokens.getJSONObject(i).getString("_id"),
													customerTokens.getJSONObject(i).getString("token"),
													customerTokens.getJSONObject(i).getString("last_four"),
													customerTokens.getJSONObject(i).getString("card_type"),
													customerTokens.getJSONObject(i).getBoolean("default")));

										}else {
											cards.add(new CardsInfo(customerTokens.getJSONObject(i).getString("_id"),
													customerTokens.getJSONObject(i).getString("token"),
													customerTokens.getJSONObject(i).getString("last_four"),
													customerTokens.getJSONObject(i).getString("card_type"),
													false));
										}
									}
								}

								// Each new adapter gets the same two callbacks as those built in
								// getuserinfo and onCreate.
								cardsAdapter = new CreditsAdapter(cards, CreditcardActivity.this, new Oncreditsselected() {
									@Override
									public void getcardsinfo(CardsInfo Info) {
										setDefaultCard(Info.get_id());
									}
								}, new OnDeletedObject() {
									@Override
									public void deletaddress(String cardId) {

										deletcardpopup(cardId);
									}
								});
								cardsListView.setAdapter(cardsAdapter);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Saved even when parsing failed, so storage always matches the cards
						// field at this point.
						sharedpreferences.saveCreditCards(CreditcardActivity.this, cards);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();

				constants.error_parser(CreditcardActivity.this, error);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", sharedpreferences.getuserinfo(CreditcardActivity.this).getToken());
				return headers;
			}
		};
		request_json.setShouldCache(false);
		MySingleton.getmInstance(CreditcardActivity.this).addToRequestque(request_json);
	}

	public void getuserinfo() {

		// Sends a GET to constants.URL_GET_USERINFO; only the first element of the returned array
		// is used.
		JsonArrayRequest getRequest = new JsonArrayRequest(Request.Method.GET, constants.URL_GET_USERINFO, null,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							// An empty array makes getJSONObject(0) throw; the outer catch only
							// logs it, and the list stays as it was.
							userInfo = response.getJSONObject(0);
							try {
								// user info
								if (userInfo.has("customerTokens")) {
									// When the user info has no customerTokens, the value from an
									// earlier response is reused; with none yet, no cards are listed.
									customerTokens = userInfo.getJSONArray("customerTokens");
								}

								cards = new ArrayList<CardsInfo>();



								// The null check covers a first load whose reply lacks
								// customerTokens, when no earlier reply has set the field.
								if (customerTokens != null && customerTokens.length() > 0) {
									for (int i = 0; i < customerTokens.length(); i++) {
										if (customerTokens.getJSONObject(i).has("default")) {

											cards.add(new CardsInfo(customerTokens.getJSONObject(i).getString("_id"),
													customerTokens.getJSONObject(i).getString("token"),
													customerTokens.getJSONObject(i).getString("last_four"),
													customerTokens.getJSONObject(i).getString("card_type"),
													customerTokens.getJSONObject(i).getBoolean("default")));


										}else {

											cards.add(new CardsInfo(customerTokens.getJSONObject(i).getString("_id"),
													customerTokens.getJSONObject(i).getString("token"),
													customerTokens.getJSONObject(i).getString("last_four"),
													customerTokens.getJSONObject(i).getString("card_type"),
													false));


										}
									}
								}

								// Saved even when the list is empty, before the adapter is built.
								sharedpreferences.saveCreditCards(CreditcardActivity.this,cards);
								Log.d("saveCreditCards",cards.toString()+"");
								cardsAdapter = new CreditsAdapter(cards, CreditcardActivity.this, new Oncreditsselected() {
									@Override
									public void getcardsinfo(CardsInfo Info) {
										setDefaultCard(Info.get_id());

									}
								}, new OnDeletedObject() {
									@Override
									public void deletaddress(String cardId) {

										deletcardpopup(cardId);

									}
								});
								cardsListView.setAdapter(cardsAdapter);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			// Errors are ignored; this request shows no progress dialog, so none needs dismissing.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", sharedpreferences.getuserinfo(CreditcardActivity.this).getToken());
				return headers;
			}
		};
		// disable response caching
		getRequest.setShouldCache(false);
		MySingleton.getmInstance(CreditcardActivity.this).addToRequestque(getRequest);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 148 matches the request code used when WebViewActivity is started below. resultCode is
		// not checked, so any return from that screen reloads the cards.
		if (requestCode == 148){

			getuserinfo();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_payment);

		RelativeLayout relativadd = findViewById(R.id.relativadd);
		cardsListView = findViewById(R.id.lv_cards);
		conversion.setLayoutHeightListview(CreditcardActivity.this, cardsListView);

		relativadd.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onClick(View v) {
				Intent  Card_page = new Intent(CreditcardActivity.this,WebViewActivity.class);
				// The result comes back through onActivityResult with request code 148.
				startActivityForResult(Card_page,148);

			}
		});
		// When sharedpreferences holds any cards, onCreate makes no request; the server is asked
		// again only after a delete or a return from WebViewActivity.
		if (sharedpreferences.getuserinfo(CreditcardActivity.this).getCardsInfos()!=null
				&&sharedpreferences.getuserinfo(CreditcardActivity.this).getCardsInfos().size()>0){

			cards = sharedpreferences.getuserinfo(CreditcardActivity.this).getCardsInfos();
			cardsAdapter = new CreditsAdapter(cards, CreditcardActivity.this, new Oncreditsselected() {
				@Override
				public void getcardsinfo(CardsInfo Info) {
					setDefaultCard(Info.get_id());
				}
			}, new OnDeletedObject() {
				@Override
				public void deletaddress(String cardId) {

					deletcardpopup(cardId);
				}
			});
			cardsListView.setAdapter(cardsAdapter);

		}else {

			// An empty or missing stored list triggers the fetch, which also builds the adapter.
			getuserinfo();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Cardsactivity","onResume");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("Cardsactivity","onStart");

	}
}
