// Stand-in for PictureSelector 2.x's RxPermissions (com.luck.picture.lib.permissions): asks for
// runtime permissions and emits true once every one of them is granted, false otherwise.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On subscribe: emits true at once when all are held; otherwise shows the system request (from
     * a headless fragment, which receives the answer) and emits whether all were granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            // With no permissions given, all stays true and true is emitted, while the library's
            // RxPermissions rejects an empty list with an IllegalArgumentException.
            for (String p : permissions) {
                all &= isGranted(p);
            }
            if (all || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                emitter.onNext(all);
                emitter.onComplete();
                return;
            }
            try {
                FragmentManager fm = activity.getFragmentManager();
                RequestFragment f = new RequestFragment();
                f.emitter = emitter;
                fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
                f.requestPermissions(permissions, REQUEST_CODE);
            } catch (RuntimeException e) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        });
    }

    /** Headless fragment that receives the permission answer and removes itself. */
    public static class RequestFragment extends Fragment {

        /**
         * Set only by request on the fragment it adds. Unlike the library's fragment, this one is
         * not retained, so a recreated fragment has no emitter and the subscriber gets no answer.
         */
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean all = grantResults.length == permissions.length && grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (emitter != null) {
                emitter.onNext(all);
                emitter.onComplete();
                emitter = null;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system without a waiting subscriber: nothing to answer to.
            if (savedInstanceState != null && emitter == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
