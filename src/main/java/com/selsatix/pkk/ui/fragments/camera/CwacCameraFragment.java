package com.selsatix.pkk.ui.fragments.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.selsatix.pkk.R;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.utils.LoopingIterator;

import timber.log.Timber;

/**
 * Wrapper over Camera support library fragment, so that we can use it regardless of whether front or back camera is used.
 */
public class CwacCameraFragment extends CameraFragment {
	/**
	 * One tag per camera, so each camera's fragment can be found separately.
	 */
	public static final String FRAG_TAG_STD = "com.selsatix.pkk.ui.fragments.CameraFragmentWithDefaultCamera";
	public static final String FRAG_TAG_FFC = "com.selsatix.pkk.ui.fragments.CameraFragmentWithFrontFacingCamera";

	/**
	 * Passed as the front argument of newInstance; true picks the front camera.
	 */
	public static final boolean USE_STAND_CAMERA = false;
	public static final boolean USE_FRONT_CAMERA = true;

	private LoopingIterator<String> _flashModes = null;

	private View _cameraViewReal;

	FrameLayout _cameraViewInLayout;

	public static CwacCameraFragment newInstance(boolean front, Activity rtnActivity, ScopedBus bus, ProcessCameraImgCallback onProcessCompleteCallback) {
		CwacCameraFragment rtnFragment = new CwacCameraFragment();

		// this is where we modify the SimpleCameraHost.Builder to use our own specified host.
		SimpleCameraHost.Builder builder = new SimpleCameraHost.Builder(new PkkCameraHost(rtnActivity, front, bus, onProcessCompleteCallback));

		// attach the host to our fragment
		rtnFragment.setHost(builder.build());
		return rtnFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Re-use the cwac camera fragment's own view inside our layout
		_cameraViewReal = super.onCreateView(inflater, container, savedInstanceState);

		View rtnView = inflater.inflate(R.layout.fragment_cwac_camera, container, false);
		ButterKnife.inject(this, rtnView);


		// Clearing the frame first leaves the camera view as its only child.
		_cameraViewInLayout.removeAllViewsInLayout();
		_cameraViewInLayout.addView(_cameraViewReal);

		return rtnView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		_cameraViewReal = null;
		// Emptying the frame means the next onCreateView never finds the old camera view still
		// inside.
		_cameraViewInLayout.removeAllViewsInLayout();
	}

	/**
	 * The cast holds only when the host was attached through newInstance, which always installs a
	 * PkkCameraHost.
	 */
	public void setPhotoPath(String photoPath) {
		((PkkCameraHost)getCameraHost()).setPhotoPath(photoPath);
	}

	public void clearPhotoPath(){
		((PkkCameraHost)getCameraHost()).setPhotoPath((String) null);
	}

	/**
	 * Requires initFlashModes to have run first, since _flashModes starts out null.
	 */
	public String nextFlashMode() {
		String newMode = _flashModes.next();
		setFlashMode(newMode);
		Timber.d("changed flash mode to - %s", newMode);
		return newMode;
	}

	/**
	 * Builds the looping cycle over the permitted flash modes.
	 */
	public void initFlashModes() {
		_flashModes = new LoopingIterator<>(PkkFlashMode.getPermittedFlashModes(getSupportedFlashModes())) ;
	}

	/**
	 * The preview is running, so a picture can be taken.
	 */
	public boolean isCameraReady() {
		return isAutoFocusAvailable();
	}

	public void applyFlashMode(String flashMode) {
		setFlashMode(flashMode);
	}

	public void clearFlashMode() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	public void snapPicture() {
		takePicture();
	}
}
