/*
 * Holds one region entry (id, name, child count, initial letter) and builds lists of these entries
 * from JSON arrays. The array is either the response body kept by BaseModel or a string the caller
 * passes in. Each field read from JSON goes through decodeField before it is stored. Entries can
 * be passed through a Parcel, sorted by initial letter, and grouped by getSection, which reduces
 * the initial letter to an index heading.
 */
package com.evrobex.zaixianjiaoyu.city;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrobex.zaixianjiaoyu.R;
import com.vector.update_app.BaseModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the Comparable order and getSection read initialLetter, so sorting and section headings
 * follow the same key.
 */
public class HHLocationCityModel extends BaseModel implements Comparable<HHLocationCityModel>, Parcelable {

    /**
     * 城市首字母
     */
    private String initialLetter;
    /**
     * 下级区域个数
     */
    private String childCount;
    /**
     * 城市名称
     */
    private String regionName;
    /**
     * 城市Id
     */
    private String regionId;

    public HHLocationCityModel() {
    }

    public HHLocationCityModel(String initialLetter, String childCount, String regionName, String regionId) {
        this.initialLetter = initialLetter;
        this.childCount = childCount;
        this.regionName = regionName;
        this.regionId = regionId;
    }

    public HHLocationCityModel(String json) {
        super(json);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * would swap values between fields.
     */
    protected HHLocationCityModel(Parcel in) {
        initialLetter = in.readString();
        childCount = in.readString();
        regionName = in.readString();
        regionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(initialLetter);
        dest.writeString(childCount);
        dest.writeString(regionName);
        dest.writeString(regionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<HHLocationCityModel> CREATOR = new Creator<HHLocationCityModel>() {
        @Override
        public HHLocationCityModel createFromParcel(Parcel in) {
            return new HHLocationCityModel(in);
        }

        @Override
        public HHLocationCityModel[] newArray(int size) {
            return new HHLocationCityModel[size];
        }
    };

    /**
     * Parses the stored result when getCode() returns 100. A malformed array yields null, code 101
     * yields an empty list, and any other code yields null, so callers must tell null apart from
     * empty.
     */
    public ArrayList<HHLocationCityModel> obtainAreaList() {
        if (getCode() == 100) {
            ArrayList<HHLocationCityModel> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    HHLocationCityModel model = new HHLocationCityModel();
                    model.regionId = decodeField(object.optString("region_id"));
                    model.regionName = decodeField(object.optString("region_name"));
                    model.childCount = decodeField(object.optString("child_count"));
                    model.initialLetter = decodeField(object.optString("initial_letter"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                // A parse failure discards any entries already built.
                return null;
            }
        } else if (101 == getCode()) {
            return new ArrayList<>();
        }
        return null;
    }

    /**
     * Parses the given JSON array rather than the stored result, and ignores getCode(). Every
     * entry gets the same hot-city string resource as its initial letter instead of a JSON value,
     * so all hot cities sort and group together.
     */
    public ArrayList<HHLocationCityModel> obtainHotCityList(Context context, String data) {
        ArrayList<HHLocationCityModel> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                HHLocationCityModel model = new HHLocationCityModel();
                model.regionId = decodeField(object.optString("region_id"));
                model.regionName = decodeField(object.optString("region_name"));
                model.childCount = decodeField(object.optString("child_count"));
                model.initialLetter = context.getString(R.string.hh_location_hot_city);
                list.add(model);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    @Override
    public int compareTo(HHLocationCityModel another) {
        // Uses plain String ordering, so every uppercase letter sorts before every lowercase one;
        // this.initialLetter must not be null.
        return this.initialLetter.compareTo(another.getInitialLetter());
    }

    /**
     * Requires a non-empty initial letter. For example, "b" gives "B" and "9" gives "#". A value
     * whose first character is 定 or 当 is returned whole, so such entries keep their own heading.
     */
    public String getSection() {
        String content = getInitialLetter();
        String section = content.substring(0, 1);
        Pattern pat = Pattern.compile("[a-zA-Z]");
        Matcher m = pat.matcher(section);
        //字母要大写
        if (m.matches()) {
            section = section.toUpperCase();
        } else if (!TextUtils.equals(section, "定") && !TextUtils.equals(section, "当")) {
            section = "#";
        } else {
            section = content;
        }
        return section;
    }
}
