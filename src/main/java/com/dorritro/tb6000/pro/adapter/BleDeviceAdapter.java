/*
 * Shows Bluetooth LE devices in a RecyclerView, one row per Device, and reports row taps to an
 * OnItemClickListener. Rows come from setData, addData or clearData, and each of these triggers a
 * full rebind. While binding, each device's address is compared with the MAC stored under
 * "DEVICE_MAC" in PreUtil. The matching row shows the connected layout only while BluetoothManager
 * reports a connection, and every other row shows a plain title. The RecyclerView is captured on
 * attach and released on detach, and onClick needs it to turn a tapped view back into a list
 * position.
 */
package com.dorritro.tb6000.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.Device;
import com.dorritro.framework.PreUtil;
import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.tb6000.pro.R;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Owned by the adapter: setData copies the caller's entries into it, so later changes to the
     * caller's list do not change the rows.
     */
    private ArrayList<Device> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView. onClick relies on
     * it being set.
     */
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BleDeviceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with the contents of list. A null list is ignored and leaves the current
     * rows as they are, while an empty list clears them.
     */
    public void setData(List<Device> list) {
        if (mDatas == null || list == null) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one device without checking for duplicates, so adding the same device twice shows
     * two rows. A null device is ignored, and every append rebinds the whole list.
     */
    public void addData(Device device) {
        if (mDatas == null || device == null) {
            return;
        }
        mDatas.add(device);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble, parent, false);
        // The adapter itself is the click listener of every row's root view, so onClick receives
        // that root view.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Device device = mDatas.get(position);
        if (device.getRssi() <= -50 && device.getRssi() <= -70) {
            device.getRssi();
        }
        // Only the row whose address equals the saved MAC can show the connected layout. Every
        // other row takes the title branch below.
        if (device.getAddress().equals(PreUtil.getInstance(mContext).get("DEVICE_MAC"))) {
            if (BluetoothManager.getInstance().isConnected()) {
                holder.rlBleConnect.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvNameMac.setText(device.getName() + "  " + device.getAddress());
            } else {
                holder.rlBleConnect.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                // The title is the advertised name from the scan record, then " - ", then the
                // address. Without a scan result or scan record it falls back to the bare address.
                if (device.getScanResult() != null && device.getScanResult().getScanRecord() != null) {
                    holder.tvTitle.setText(device.getScanResult().getScanRecord().getDeviceName() + " - " + device.getAddress());
                } else {
                    holder.tvTitle.setText(device.getAddress());
                }
            }
        } else {
            // A recycled holder may still show the connected layout from an earlier row, so both
            // visibilities are set on every bind.
            holder.rlBleConnect.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.VISIBLE);
            if (device.getScanResult() != null && device.getScanResult().getScanRecord() != null) {
                holder.tvTitle.setText(device.getScanResult().getScanRecord().getDeviceName() + " - " + device.getAddress());
            } else {
                holder.tvTitle.setText(device.getAddress());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // Returns NO_POSITION for a view that no longer maps to an adapter item, for example while
        // data changes are waiting for layout.
        int position = recyclerView.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
            return;
        if (null != onItemClickListener)
            onItemClickListener.onItemClick(recyclerView, view, position, mDatas.get(position));
    }


    /**
     * Caches the row's child views so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvTitle;
        RelativeLayout rlBleConnect;
        TextView tvNameMac;

        public ViewHolder(View view) {
            super(view);
            root = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_name);
            rlBleConnect = (RelativeLayout) view.findViewById(R.id.rl_ble_connect);
            tvNameMac = view.findViewById(R.id.tv_name_mac);
        }
    }

}
