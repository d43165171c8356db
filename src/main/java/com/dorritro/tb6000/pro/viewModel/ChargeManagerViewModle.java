/*
 * Works out whether charging may start and publishes the answer as 1 or 0 through a LiveData that
 * the screen observes. The screen first hands in its mode radio buttons and the custom template
 * slot list. setStartChargingStateMonitoring then checks the Bluetooth connection and the charge,
 * error and clip state held in Constants, prefers an open template slot, and falls back to the
 * radio buttons. One pass may post several values, and postValue delivers only the latest pending
 * one, so the last post wins. errorDialog shows a confirm dialog that asks the device for its
 * state again when it is closed.
 */
package com.dorritro.tb6000.pro.viewModel;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ListUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;

import java.util.List;

public class ChargeManagerViewModle extends ViewModel {
    /**
     * Holds 1 or 0, and is only ever set through postValue, so it can be updated from any thread.
     */
    MutableLiveData startChargingLiveData = new MutableLiveData();
    RadioButton[] mRadioButtons = null;
    List<DiyChargeBean> list = null;
    ClassicDialog dialog=null;
    Context dialogContext=null;
    public LiveData<Integer> getStartChargingLiveData() {
        return startChargingLiveData;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public void setRadioButton(RadioButton[] RadioButtons) {
        mRadioButtons = RadioButtons;
    }

    public void setDiyChargeBeanData(List<DiyChargeBean> l) {
        list = l;
    }

    /**
     * Must run after setRadioButton. Every button posts a value, so the result is the last post. A
     * checked button whose text contains SUPPLY posts 1 only when the AC clip state is "01" and
     * the DC state is "00", and it ends the loop. For example, [checked CHARGE, unchecked SUPPLY]
     * posts 0 then 0 and ends at 0.
     */
    public void setEnabled() {
        for (int i = 0; i < mRadioButtons.length; i++) {

            RadioButton b = mRadioButtons[i];
            boolean check = b.isChecked();

            if (check) {
                if(b.getText().toString().contains("SUPPLY"))
                {
                    if (Constants.mLastAcClipState.equals("01")&&  Constants.mLastDcClipState.equals("00")) {
                        startChargingLiveData.postValue(1);
                    } else {
                        startChargingLiveData.postValue(0);
                    }
                    return;
                }
                else
                {
                    startChargingLiveData.postValue(0);
                }
            } else {
                //未点击
                startChargingLiveData.postValue(0);
            }
        }
    }


    /**
     * Starting at 0 means every early return below leaves the flag off.
     */
    public void setStartChargingStateMonitoring() {
        startChargingLiveData.postValue(0);
        if(!BluetoothManager.getInstance().isConnected()) {
            startChargingLiveData.postValue(0);
            return;
        }

        if (Constants.stateCharge.equals("01") || Constants.stateCharge.equals("02")) { //正在充电或供电
            startChargingLiveData.postValue(0);

        } else {

            if(!Constants.errorReporting.equals("00")){
                startChargingLiveData.postValue(0);
                return;
            }

            boolean isFull = false;//是否为全充模式
            boolean isTypic = false;//是否有开启的插槽且有夹钳
            // An empty list, or a first entry named EMPTY, skips the scan and leaves both flags
            // false. The scan stops at the first open slot that is in mode 2, or at any open slot
            // while a clip is present.
            if (!ListUtils.isEmpty(list) && !list.get(0).getName().equals("EMPTY")) {

                for (int i = 0; i < list.size(); i++) {
                    boolean isSlot = list.get(i).getIsOpen();
                    int mode = list.get(i).getChargeMode();
                    if (isSlot && mode == 2) {
                        isFull = true;
                        break;
                    }

                    if(isSlot && Constants.clipState)
                    {
                        isTypic = true;
                        break;
                    }
                }
            }

            if (isFull ||isTypic) { //自定义模板中有可用插槽

                Constants.isDIYModel = true;
                if(isFull){
                    startChargingLiveData.postValue(1);
                }else {
                    if(Constants.clipState){
                        startChargingLiveData.postValue(1);
                    }else{
                        startChargingLiveData.postValue(0);
                    }
                }
            } else {
                // With no usable template slot, the radio buttons decide, and the loop stops at
                // the first button that settles the result. For example, if the first button is
                // unchecked and clipState is true, it posts 1 and returns; if it is unchecked and
                // there is no clip, it posts 0 and moves on to the next button.
                Constants.isDIYModel = false;
                startChargingLiveData.postValue(0);
                for (int i = 0; i < mRadioButtons.length; i++) {

                    RadioButton b = mRadioButtons[i];
                    boolean check = b.isChecked();
                    if (check) {
                        if(b.getText().toString().contains("SUPPLY"))
                        {
                            if (Constants.mLastAcClipState.equals("01")&&  Constants.mLastDcClipState.equals("00")) {
                                startChargingLiveData.postValue(1);
                            } else {
                                startChargingLiveData.postValue(0);
                            }
                            return;
                        }else{
                            startChargingLiveData.postValue(0);
                            if (Constants.mLastAcClipState.equals("00")&&  Constants.mLastDcClipState.equals("01")) {
                                startChargingLiveData.postValue(0);
                                return;
                            }
                        }

                    } else {
                        //未点击
                        if (Constants.clipState) {
                            //有夹钳
                            startChargingLiveData.postValue(1);
                            return;
                        } else {
                            //无夹钳
                            startChargingLiveData.postValue(0);
                            if (Constants.mLastAcClipState.equals("00") &&  Constants.mLastDcClipState.equals("01")) {
                                startChargingLiveData.postValue(0);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 错误提示弹框，确认后重新查询设备状态
     * */
    public void errorDialog(Context context,String content){
        // The open dialog is reused for the same context, so a second call with new content is
        // ignored until the first is confirmed; a different context builds a fresh dialog.
        if (dialog == null || dialogContext != context){
            dialog = new ClassicDialog(context);
            dialogContext = context;
            dialog.setContentText(content);
            dialog.setRightTxtOrLeft(context.getString(R.string.lms_app_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing dialog lets the next error build a new one, and the device is then
                    // asked for its state again.
                    dialog.dismiss();
                    dialog=null;
                    Constants.idWhetherCharging = false;
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                }
            });
            dialog.show();
        }
    }
}
