package com.dorritro.ble;

/**
 * 扫描器类型。只有低功耗（LE）扫描，经 BluetoothLeScanner 进行。
 */
public enum ScannerType {
    LE
}
