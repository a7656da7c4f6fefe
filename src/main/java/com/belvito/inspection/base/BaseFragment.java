package com.belvito.inspection.base;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import java.io.File;

import dagger.android.support.DaggerFragment;

/**
 * Base of the app's screens: injected through DaggerFragment, hands permission results to
 * handlePermissionsResult, shows a progress spinner over the screen and gives the folder that
 * captured media is saved to.
 */
public class BaseFragment extends DaggerFragment {

    private Dialog progressDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /** Screens that ask for permissions override this to act on the answer. */
    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void showProgressBar() {
        showProgressBar(true);
    }

    /** Shows the spinner dialog once; cancelable lets the back key dismiss it. */
    public void showProgressBar(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new Dialog(requireContext());
            progressDialog.setContentView(new ProgressBar(requireContext()));
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The folder captured images and videos are saved to (the one SurveyModel saves to). */
    public File getInspectionFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "/Inspection");
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder;
    }

    @Override
    public void onDestroyView() {
        hideProgressBar();
        progressDialog = null;
        super.onDestroyView();
    }
}
