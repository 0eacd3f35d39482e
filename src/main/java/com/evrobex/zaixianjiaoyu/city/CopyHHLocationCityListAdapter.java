/*
 * RecyclerView adapter over the city list shared with the picker activity. Row 0 is drawn as a
 * location cell when its section starts with "定", and every other row is a plain city-name row.
 * locateState sets the location cell's text and what a tap on it does. updateLocateState swaps row
 * 0 and redraws it at once only if the state changed and row 0 is visible; otherwise stateChanged
 * stays set, and scrollToSection redraws later when the user jumps to the location section. City
 * taps go to OnPickListener, and location-cell taps go to InnerListener, either to return the city
 * or to retry the fix.
 */
package com.evrobex.zaixianjiaoyu.city;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.util.List;

public class CopyHHLocationCityListAdapter extends RecyclerView.Adapter<CopyHHLocationCityListAdapter.BaseViewHolder> {


    /**
     * Same list object the activity holds, so writes here to row 0 are seen there too.
     */
    private List<HHLocationCityModel> mData;
    private Context mContext;
    private HHLocationCityModel locationModel;

    // 定位状态：123 定位中，132 定位成功，321 定位失败
    private int locateState;
    /**
     * True while a change of locateState has not yet been drawn into row 0.
     */
    private boolean stateChanged;

    private LinearLayoutManager mLayoutManager;
    private OnPickListener mOnPickListener;

    /**
     * Has to be set before updateLocateState runs, because refreshLocationItem reads the layout
     * manager without checking for null.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Replaces row 0 in place. Example: going from locating to success sets stateChanged to true;
     * a second call with success sets it back to false and needs no redraw.
     */
    public void updateLocateState(HHLocationCityModel city, int state) {
        mData.remove(0);
        mData.add(0, city);
        stateChanged = locateState != state;
        locateState = state;
        refreshLocationItem();
    }

    public void refreshLocationItem() {
        // When row 0 is off screen, the redraw is left pending in stateChanged rather than done
        // now.
        if (stateChanged && (mLayoutManager.findFirstVisibleItemPosition() == 0)) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(section)) {
            return;
        }

        int count = mData.size();
        for (int i = 0; i < count; i++) {
            // Matching uses only the first character, and every row's section must be non-empty
            // for substring to succeed; the first match is scrolled to the top with offset 0, and
            // the search stops there.
            if (TextUtils.equals(section.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    // For the location section ("定位"), the pending row-0 redraw is posted one
                    // second later, after the scroll has had time to bring row 0 into view.
                    if (TextUtils.equals(section.substring(0, 1), "定")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateChanged) {
                                    notifyItemChanged(0);
                                }
                            }
                        }, 1000);
                    }
                    return;
                }
            }
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Kept apart from the default type 0 that super.getItemViewType returns for every other row.
     */
    private static final int VIEW_TYPE_LOCATION = 10;

    public class LocationViewHolder extends BaseViewHolder {
        TextView current;
        FrameLayout container;

        LocationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cp_list_item_location_layout);
            current = itemView.findViewById(R.id.cp_list_item_location);
        }
    }

    public class DefaultViewHolder extends BaseViewHolder {
        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    public CopyHHLocationCityListAdapter(Context context, List<HHLocationCityModel> data, HHLocationCityModel locationModel) {
        this.mData = data;
        this.locationModel = locationModel;
        this.mContext = context;
        // With no location model given, the cell starts in the locating state.
        if (locationModel == null) {
            this.locateState = LocateState.LOCATING;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOCATION) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.copy_hh_location_item_current_city, parent, false);
            return new LocationViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.copy_hh_location_item_default_city, parent, false);
            return new DefaultViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            // The position and the model are captured at bind time, and the click listener reports
            // them later.
            final int pos = holder.getAdapterPosition();
            final HHLocationCityModel data = mData.get(pos);
            if (data == null) {
                return;
            }
            DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
            viewHolder.name.setText(data.getRegionName());
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnPickListener) {
                        mOnPickListener.onPick(pos, data);
                    }
                }
            });
        }
        if (holder instanceof LocationViewHolder) {
            final int pos = holder.getAdapterPosition();
            final HHLocationCityModel data = mData.get(pos);
            if (data == null) {
                return;
            }
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.hhLocationGridItemSpace, typedValue, true);
            int decoration = mContext.getResources().getDimensionPixelSize(R.dimen.hh_location_grid_item_space);
            int spanSpacing = decoration * 2;
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.hh_location_default_padding);
            int indexBar = mContext.getResources().getDimensionPixelSize(R.dimen.hh_location_index_bar_width);
            // Three cells fit across the width left after padding, two grid gaps and the index
            // bar. Example: (1080 - 30 - 2*10 - 60) / 3 = 323 px, with integer division.
            int itemWidth = (screenWidth - padding - spanSpacing - indexBar) / 3;
            LocationViewHolder viewHolder = (LocationViewHolder) holder;
            ViewGroup.LayoutParams params = viewHolder.container.getLayoutParams();
            params.width = itemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.container.setLayoutParams(params);
            switch (locateState) {
                case LocateState.LOCATING:
                    viewHolder.current.setText(R.string.hh_location_location_ing);
                    break;
                case LocateState.FAILURE:
                    viewHolder.current.setText(R.string.hh_location_location_failed);
                    break;
                case LocateState.SUCCESS:
                    // Every "市" is removed from the name, so "杭州市" shows as "杭州".
                    viewHolder.current.setText(data.getRegionName().replace("市", ""));
                    break;
            }
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a success, the tap returns the city unless its region id is "-1", in
                    // which case a hint toast is shown. After a failure, the tap redraws the cell
                    // as locating and asks the activity to locate again. A tap while locating does
                    // nothing.
                    if (locateState == LocateState.SUCCESS) {
                        if (null != mInnerListener) {
                            if (!"-1".equals(data.getRegionId())) {
                                mInnerListener.dismiss(pos, data);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(mContext, R.string.hh_location_city_open_no_hint);
                            }
                        }
                    } else if (locateState == LocateState.FAILURE) {
                        locateState = LocateState.LOCATING;
                        notifyItemChanged(0);
                        if (null != mInnerListener) {
                            mInnerListener.locate();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        HHLocationCityModel city = mData.get(position);
        // Only row 0 can be the location cell, and only when its section starts with "定".
        if (position == 0 && (TextUtils.equals("定", city.getSection().substring(0, 1)))) {
            return VIEW_TYPE_LOCATION;
        } else {
            return super.getItemViewType(position);
        }
    }

    public void setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
    }

    private InnerListener mInnerListener;

    public void setInnerListener(InnerListener innerListener) {
        this.mInnerListener = innerListener;
    }

}
