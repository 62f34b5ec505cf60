/*
 * Derives an expected serial number from the device's MAC address, or from its device id when the
 * address is empty. When the app requires it, the user is asked to type that number into a dialog.
 * encodeSerial turns the identifier into two 32-bit words, runs them through the encipher rounds
 * and maps the hex digits of the result to decimal digits. checkSerial compares that value with
 * the one kept in UserDataStore and shows the dialog only on a mismatch. A correct entry is saved
 * under KEY_SERIAL_NUMBER, so the next call returns early.
 */
package com.yd.android.common.base.serial;

import android.content.Context;

import com.yd.android.common.AppContext;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.EditTextDialog;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;

public final class SerialNumberChecker {
    private static final int[] EMPTY_KEY = new int[] {};
    private static final int ROUND_COUNT = 16;
    private static final int PAD_LENGTH = 16;
    private static final int BLOCK_SIZE = 16;
    private static final int SHIFT_E = 10;
    private static final int SHIFT_D = 8;
    private static final int SHIFT_C = 5;
    private static final int SHIFT_B = 4;
    private static final int SHIFT_A = 3;
    private static final int DELTA = -1638454906;
    private static final int DIGIT_LIMIT = 48+11;
    private static final int DIGIT_ZERO = 48;

    /**
     * 只需要创建静态方法，不需要被实例化
     */
	private SerialNumberChecker() {}

    /**
     * Tea Key加密方法
     */
	public static final String encodeSerial(String serialNumber) {
        String result = "";
        // Null or empty input, and input that is "0" after trimming, all yield an empty string.
        if (serialNumber == null || serialNumber.equals("")) {
            return result;
        }
        StringBuffer code = new StringBuffer(serialNumber.trim());
        if (code.toString().equals("0")) {
            return result;
        }
        boolean isMac = false;
        // The flag becomes true as soon as one character falls outside DIGIT_ZERO to DIGIT_LIMIT.
        // Either way, both halves are parsed with radix 16 below.
        for (int i = 0; i < code.length(); i++) {
            char tmpChar = code.charAt(i);
            if ((tmpChar >= DIGIT_ZERO) && (tmpChar <= DIGIT_LIMIT)) {
                isMac = false;
            } else {
                isMac = true;
                break;
            }
        }
        
        // Right-pads with '0' to 16 characters, so "12ab" becomes "12ab000000000000"; longer input
        // only has its first 16 characters parsed below.
        if (code.length() < PAD_LENGTH){
        	while(code.length()<PAD_LENGTH) {
        		code.append("0");
        	}
        }
        Long Item1,Item2;
        
        int[] data = new int[2];
        
		try {
			if (isMac) {
				Item1 = Long.parseLong(code.substring(0, BLOCK_SIZE/2), PAD_LENGTH);
			} else {
				Item1 = Long.valueOf(code.substring(0, 8), PAD_LENGTH);
			}
			
			if (isMac) {
				Item2 = Long.parseLong(code.substring(BLOCK_SIZE/2, BLOCK_SIZE), PAD_LENGTH);
			} else {
				Item2 = Long.valueOf(code.substring(BLOCK_SIZE/2, BLOCK_SIZE), PAD_LENGTH);
			}
			
			// Each half is 8 hex digits, at most 0xFFFFFFFF, which fits a long. intValue keeps the
			// low 32 bits, so "ffffffff" becomes -1. Any non-hex character makes parsing throw,
			// and the method then returns an empty string.
			data[0] = Item1.intValue();
			data[1] = Item2.intValue();
		} catch (Exception e) {
			return result;
		}

        int[] encrypted = encipher(data, EMPTY_KEY, ROUND_COUNT);
        
        String ResultBin = String.format("", encrypted[0], encrypted[1]);

        StringBuffer HexText = new StringBuffer(ResultBin.toLowerCase());
        StringBuffer DecText = new StringBuffer();

        // Each hex digit becomes one decimal digit: 0 to 9 stay as they are, and a to f (10 to 15)
        // lose 10, so 'c' (12) becomes 2.
        for (int i = 0; i < HexText.length(); i++) {
            int iHexItem = Integer.valueOf(HexText.substring(i, i + 1), PAD_LENGTH);
            if (iHexItem >= PAD_LENGTH - 6) {
                iHexItem = iHexItem - (PAD_LENGTH - 6);
                DecText.append(iHexItem);
            } else {
                DecText.append(iHexItem);
            }
        }
        return DecText.toString();
    }
    
    /**
     * TEA 加密轮运算，返回加密后的两个32位字
     */
    public static int[] encipher(int[] src, int[] key, int n) {
        // set up
        int z = src[0], y = src[1], sum = 0;
        // Needs at least two words in src and four in key, since it reads src[0], src[1] and
        // key[0] to key[3].
        int k0 = key[0], k1 = key[1], k2 = key[2], k3 = key[3];
 
        // Each round adds DELTA to sum, then updates z from y, then updates y from the new z;
        // swapping the two updates changes every output. All arithmetic wraps at 32 bits.
        for(int i=0; i<n; i++) {
            sum += DELTA;
 
            z += ((y << SHIFT_B) + k0) ^ (y + sum) ^ ((y >>> SHIFT_C) + k1);
            y += ((z << SHIFT_B) + k2) ^ (z + sum) ^ ((z >>> SHIFT_C) + k3);
        }
 
        return new int[] { z, y };
    }

    /**
     * 检查SerialNumber是否合法，如果不合法，就弹出对话框提示
     */
    public static void checkSerial(Context cont, final String title, final Runnable callback) {
        // When the app does not require a check, nothing is shown and callback is not run.
        boolean needCheck = AppContext.AppInfo.isSerialCheckRequired();
        if (!needCheck) {
            return;
        }
        
        final UserDataStore _UserDataStore = UserDataStore.getInstance(title);
        String MacAddss;
        // Falls back to the device id when no MAC address is available. The chosen string is both
        // the one encoded and the one shown in the dialog.
        if (StringUtils.isEmpty(AppContext.NetworkUtils.getMacAddress())) {
            MacAddss = AppContext.NetworkUtils.getDeviceId();
        } else {
            MacAddss = AppContext.NetworkUtils.getMacAddress();
        }
        final String ValidSerialNumber = encodeSerial(MacAddss);
        // This literal key matches KEY_SERIAL_NUMBER, so it reads the value the dialog saves. On a
        // match the method returns without showing a dialog and without running callback.
        if (_UserDataStore.getValue("serialnumber", "").equals(ValidSerialNumber))
            return;

        EditTextDialog.InputField[] inputFields = new EditTextDialog.InputField[2];
        // The first field shows the identifier and allows copying it; the second starts empty for
        // the typed serial.
        inputFields[0] = new EditTextDialog.InputField(0, "", MacAddss, "", 1, 17).enableCopy();
        inputFields[1] = new EditTextDialog.InputField(1, "", "", "", 1, 17);

        final EditTextDialog dialog = new EditTextDialog(cont, inputFields, new BaseDialog.Callback<EditTextDialog>() {
            @Override
            public void onResult(EditTextDialog r) {
                EditTextDialog.InputField field1 = r.getInputField(1);
                String input = field1.getText().toString();

                // On a mismatch auto-dismiss is turned off and a toast is shown. On a match it is
                // turned on, and the serial is stored and written to the file named by title.
                if (!StringUtils.isEqual(ValidSerialNumber, input)) {
                    r.setAutoDismiss(false);
                    ToastUtils.showText(r.getContext(), "");
                }
                else {
                    r.setAutoDismiss(true);
                    UserDataStore _UserDataStore = UserDataStore.getInstance(title);
                    _UserDataStore.putValue(UserDataStore.KEY_SERIAL_NUMBER, input);
                    _UserDataStore.save();
                }
            }
        }, new BaseDialog.Callback<EditTextDialog>() {
            @Override
            public void onResult(EditTextDialog result) {
                // This second dialog callback is the only place that runs callback.
                if (callback != null) {
                    callback.run();
                }
            }
        });
        dialog.setTitle("");
        dialog.setCancelable(false);
        dialog.show();
    }
}
