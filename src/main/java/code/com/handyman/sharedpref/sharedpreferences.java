/*
 * Persists the signed-in user's profile, login flag and several cached lists in one private
 * SharedPreferences file named userinfo, using static methods that each open that file again.
 * Lists of addresses, cards, services, calendar entries and status catalogs are stored as Gson
 * JSON strings under fixed keys, and read back with TypeToken into ArrayLists. An empty list is
 * returned when nothing is stored. saveuserinfo writes a whole profile, including the addresses
 * and cardsinfo keys that the address and card helpers later read and rewrite. logoutuser clears
 * every key, which also resets the login flag read by isUserLoggedIn.
 */
package code.com.handyman.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import code.com.handyman.model.AddressInfo;
import code.com.handyman.model.Calendarinfo;
import code.com.handyman.model.CardsInfo;
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.model.Statuscatalog;
import code.com.handyman.model.UsefInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class sharedpreferences {




    /**
     * Sets the flag that isUserLoggedIn reads. The flag stays until logoutuser clears the file,
     * and saveuserinfo does not touch it.
     */
    public static void saveloginstatus(Context context) {

        // commit writes synchronously and returns after the write. The apply below runs on the
        // same editor after its changes have already been committed.
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        editor.putBoolean("isUserLoggedIn", true);
        editor.commit();


        editor.apply();


    }

    /**
     * Expects getId and getEmail to be non-null, because equals is called on them directly.
     * Addresses and cards are serialized with Gson, and they replace any list saved earlier by
     * saveaddress or saveCreditCards.
     */
    public static void saveuserinfo(Context context, UsefInfo usefInfo) {

        // Only log whether a token is present, never the token itself
        Log.d("usefInfo-address", "" + (usefInfo.getToken() != null));

        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();


        // An empty id leaves the previously stored id in place rather than blanking it. For
        // example, a second save with id "" keeps the id from the first save.
        if (!usefInfo.getId().equals("")) {
            editor.putString("id", usefInfo.getId());
        }


        // The key is spelled fulllName, with three l's. getuserinfo and updateuserinfo use the
        // same spelling, so a change here must be made in all three places.
        editor.putString("fulllName", usefInfo.getFullName());

        if (!usefInfo.getEmail().equals("")) {
            editor.putString("email", usefInfo.getEmail());

        }


        editor.putString("profile", usefInfo.getProfileimg());
        editor.putString("phoneNumber", usefInfo.getPhoneNumber());

        // A null token is skipped, so the last stored token survives. On read, a missing token
        // comes back as "0".
        if (usefInfo.getToken() != null) {
            editor.putString("token", usefInfo.getToken());
        }


        editor.putString("custometoken", usefInfo.getCustomtoken());
        editor.putString("addresses", new Gson().toJson(usefInfo.getAddressInfos()));
        editor.putString("cardsinfo", new Gson().toJson(usefInfo.getCardsInfos()));
        editor.putInt("notificationcount", usefInfo.getNotificationCount());
        editor.putInt("balance", usefInfo.getBalance());
        editor.putString("promoicon", usefInfo.getPromoicon());


        editor.commit();


    }


    /**
     * Rebuilds a UsefInfo from the stored keys, using empty strings and 0 as defaults for anything
     * never saved. Cards and addresses are parsed by getcreditscards and getaddresses, which read
     * the same file. The last four constructor arguments are filled with fixed null and "" values,
     * not with stored data.
     */
    public static UsefInfo getuserinfo(Context context) {

        SharedPreferences SharedPreferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);

        if (SharedPreferences != null) {

            UsefInfo usefInfo = new UsefInfo(SharedPreferences.getString("id", "")
                    , SharedPreferences.getString("fulllName", "")
                    , SharedPreferences.getString("email", "")
                    , SharedPreferences.getString("phoneNumber", "")
                    , getcreditscards(context)
                    , getaddresses(context)
                    , SharedPreferences.getInt("notificationcount", 0)
                    , SharedPreferences.getInt("balance", 0)
                    , SharedPreferences.getString("profile", "")
                    , SharedPreferences.getString("token", "0")
                    , SharedPreferences.getString("custometoken", "")

                    , SharedPreferences.getString("promoicon", "")
                    , null, "",
                    null, null


            );

            String val = " " + usefInfo.toString();

            Log.d("retrievedInfo", val);
            return usefInfo;
        }

        return null;
    }


    /**
     * Returns false when the flag was never set or the file was cleared by logoutuser.
     */
    public static boolean isUserLoggedIn(Context context) {
        SharedPreferences SharedPreferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);
        boolean isloggedin = SharedPreferences.getBoolean("isUserLoggedIn", false);
        if (isloggedin) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * clear wipes every key in the userinfo file, so the profile, the token, the cached lists and
     * the login flag all go. When a commit holds both, clear takes effect before the puts and
     * removes, so the remove call changes nothing more.
     */
    public static void logoutuser(Context context) {

        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        editor.remove("userinfo");
        editor.clear();
        editor.commit();

    }

    /**
     * Only Base64-encodes the platform-default bytes of the input. Anyone can reverse it with
     * decrypt. Base64.DEFAULT output can end with a line break.
     */
    public static String encrypt(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }

    /**
     * Reverses encrypt. It decodes with Base64.DEFAULT and builds the string with the
     * platform-default charset.
     */
    public static String decrypt(String input) {
        return new String(Base64.decode(input, Base64.DEFAULT));
    }


    /**
     * The name is always overwritten. The email is written only when it is not empty, and it must
     * not be null.
     */
    public static void updateuserinfo(Context context, String fullname, String email) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        editor.putString("fulllName", fullname);

        if (!email.equals("")) {
            editor.putString("email", email);
        }


        editor.commit();
    }

    /**
     * The catalog list is stored as one JSON string under statuscatalog. getstatuscatalog reads it
     * back.
     */
    public static void saveStatusCataloge(Context context, ArrayList<Statuscatalog> catalogs) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        editor.putString("statuscatalog", new Gson().toJson(catalogs));
        editor.apply();
        editor.commit();
    }

    public static void saveServices(Context context, ArrayList<ServiceInfo> services) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        editor.putString("servicesinfo", new Gson().toJson(services));
        editor.commit();
    }

    public static void savecalendarinfo(Context context, ArrayList<Calendarinfo> info) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        editor.putString("Calendarinfo", new Gson().toJson(info));
        editor.commit();
    }

    public static void saveCreditCards(Context context, ArrayList<CardsInfo> cardsInfos) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        editor.putString("cardsinfo", new Gson().toJson(cardsInfos));
        editor.commit();
    }

    /**
     * Returns a new empty list when the cardsinfo key is absent or empty. Otherwise it returns
     * whatever Gson parses from the stored JSON. The same pattern is used by the other list
     * getters below.
     */
    public static ArrayList<CardsInfo> getcreditscards(Context context) {
        ArrayList<CardsInfo> cardsinfo = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);

        Gson gson = new Gson();

        String json = preferences.getString("cardsinfo", "");
        if (!json.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CardsInfo objects rather than untyped maps.
            Type type = new TypeToken<List<CardsInfo>>() {
            }.getType();
            cardsinfo = gson.fromJson(json, type);

        }

        return cardsinfo;


    }


    public static ArrayList<Calendarinfo> getcalendarinfo(Context context) {

        ArrayList<Calendarinfo> calendarinfos = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);

        Gson gson = new Gson();

        // Calendarinfo starts with a capital C here and in savecalendarinfo. The key is
        // case-sensitive, so both must match.
        String json = preferences.getString("Calendarinfo", "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<List<Calendarinfo>>() {
            }.getType();
            calendarinfos = gson.fromJson(json, type);

        }

        return calendarinfos;
    }


    public static ArrayList<ServiceInfo> getservicesinfo(Context context) {

        ArrayList<ServiceInfo> serviceInfos = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);

        Gson gson = new Gson();

        String json = preferences.getString("servicesinfo", "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<List<ServiceInfo>>() {
            }.getType();
            serviceInfos = gson.fromJson(json, type);

        }

        return serviceInfos;


    }

    public static ArrayList<Statuscatalog> getstatuscatalog(Context context) {

        ArrayList<Statuscatalog> statuscatalogs = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);
        Gson gson = new Gson();

        String json = preferences.getString("statuscatalog", "");

        if (!json.isEmpty()) {
            Type type = new TypeToken<List<Statuscatalog>>() {
            }.getType();
            statuscatalogs = gson.fromJson(json, type);

        }


        return statuscatalogs;

    }

    /**
     * Replaces only the custometoken key and leaves the rest of the profile as it is.
     */
    public static void updateCustomtoken(Context context, String customtoken) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();

        editor.putString("custometoken", customtoken);
        editor.commit();

    }

    /**
     * Stored under icon, a key separate from promoicon and profile, and read by getuserIcons.
     */
    public static void updateIcon(Context context, String icon) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();

        editor.putString("icon", icon);
        editor.commit();

    }

    public static String getuserIcons(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);

        String icon = "cat-icon";

        if (preferences.getString("icon", "") != null) {
            icon = preferences.getString("icon", "");
        }
        return icon;
    }


    /**
     * Overwrites the profile key that getuserinfo exposes as the profile image.
     */
    public static void updateimage(Context context, String profileimg) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();

        editor.putString("profile", profileimg);
        editor.commit();
    }

    /**
     * Overwrites the count that getuserinfo returns. The count defaults to 0 when it has never
     * been saved.
     */
    public static void updatenotificationcount(Context context, int val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();

        editor.putInt("notificationcount", val);
        editor.commit();
    }


    /**
     * Appends one address to the stored list and writes the whole list back. It calls getaddresses
     * up to twice: once for the null check and once to get the list it extends.
     */
    public static void saveaddress(Context context, AddressInfo addressInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();

        ArrayList<AddressInfo> addressInfos = new ArrayList<>();

        // getaddresses can return null when the stored JSON is the literal null, for example after
        // saveuserinfo saved a null address list. In that case the new address starts a fresh
        // list.
        if (getaddresses(context) != null) {

            addressInfos = getaddresses(context);
            // Copies the fields of the argument into a new AddressInfo. The last two constructor
            // arguments are fixed at false and 0 rather than taken from the argument.
            AddressInfo added = new AddressInfo(addressInfo.getId()
                    , addressInfo.getNickname()
                    , addressInfo.getPhone()
                    , addressInfo.getStreet()
                    , addressInfo.getBuilding()
                    , addressInfo.getFloor()
                    , addressInfo.getApartmentNumber()
                    , addressInfo.getContactperson()
                    , addressInfo.getIntrephone()
                    , addressInfo.getDetails()
                    , addressInfo.getLongitude()
                    , addressInfo.getLatitude()
                    , addressInfo.getCountry()
                    , addressInfo.getCity(), false, 0);
            addressInfos.add(added);
        } else {
            AddressInfo added = new AddressInfo(addressInfo.getId()
                    , addressInfo.getNickname()
                    , addressInfo.getPhone()
                    , addressInfo.getStreet()
                    , addressInfo.getBuilding()
                    , addressInfo.getFloor()
                    , addressInfo.getApartmentNumber()
                    , addressInfo.getContactperson()
                    , addressInfo.getIntrephone()
                    , addressInfo.getDetails()
                    , addressInfo.getLongitude()
                    , addressInfo.getLatitude()
                    , addressInfo.getCountry()
                    , addressInfo.getCity()
                    , false, 0);
            addressInfos.add(added);
        }

        editor.putString("addresses", new Gson().toJson(addressInfos));
        editor.commit();

    }

    /**
     * Edits the caller's list in place. Every entry whose id equals the given id receives the
     * argument's values for twelve fields. Country, id and any other fields keep their stored
     * values. The whole list, including entries that were not matched, then replaces the addresses
     * key.
     */
    public static void updateaddresses(Context context, String id, AddressInfo addressInfo, ArrayList<AddressInfo> infosfroshared) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
        for (int i = 0; i < infosfroshared.size(); i++) {
            if (infosfroshared.get(i).getId().equals(id)) {
                infosfroshared.get(i).setNickname(addressInfo.getNickname());
                infosfroshared.get(i).setFloor(addressInfo.getFloor());
                infosfroshared.get(i).setLongitude(addressInfo.getLongitude());
                infosfroshared.get(i).setLatitude(addressInfo.getLatitude());
                infosfroshared.get(i).setStreet(addressInfo.getStreet());
                infosfroshared.get(i).setPhone(addressInfo.getPhone());
                infosfroshared.get(i).setDetails(addressInfo.getDetails());
                infosfroshared.get(i).setBuilding(addressInfo.getBuilding());
                infosfroshared.get(i).setApartmentNumber(addressInfo.getApartmentNumber());
                infosfroshared.get(i).setCity(addressInfo.getCity());
                infosfroshared.get(i).setContactperson(addressInfo.getContactperson());
                infosfroshared.get(i).setIntrephone(addressInfo.getIntrephone());


            }
        }

        editor.putString("addresses", new Gson().toJson(infosfroshared));
        editor.apply();
        editor.commit();
    }

    /**
     * Removes every entry with the given id from the caller's list and stores the result. Calling
     * id.equals means id must not be null.
     */
    public static void deleteaddress(Context context, String id, ArrayList<AddressInfo> addressInfos) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", MODE_PRIVATE).edit();

        for (int i = 0; i < addressInfos.size(); i++) {
            if (id.equals(addressInfos.get(i).getId())) {
                // The index is stepped back after a removal so the element that shifts into slot i
                // is checked too. For example, with [A, B] both matching: A is removed at i=0, i
                // becomes -1, the loop raises it back to 0, and B is removed there.
                addressInfos.remove(i--);
            }
        }

        editor.putString("addresses", new Gson().toJson(addressInfos));
        editor.apply();
        editor.commit();

    }

    /**
     * Returns a new empty list when nothing is stored. Otherwise it returns Gson's parse of the
     * stored JSON, which can be null for the literal null.
     */
    public static ArrayList<AddressInfo> getaddresses(Context context) {

        ArrayList<AddressInfo> addressInfos = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences("userinfo", MODE_PRIVATE);

        Gson gson = new Gson();

        String json = preferences.getString("addresses", "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<List<AddressInfo>>() {
            }.getType();
            addressInfos = gson.fromJson(json, type);

            return addressInfos;
        } else {
            return addressInfos;
        }


    }


}
