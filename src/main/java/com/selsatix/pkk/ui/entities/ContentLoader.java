package com.selsatix.pkk.ui.entities;

import android.content.Intent;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.utils.CoreNullnessUtils;

/**
 * Tracks one resource that a screen was opened for (the intent's "action_type" and an ident code)
 * across a sync: whether it has arrived, whether its version changed, and whether the screen has
 * already acted on it. The screen answers the questions through its ResourceHelper.
 */
public class ContentLoader {

    /**
     * Each answer has a default, so a screen overrides only what it knows about.
     */
    public static abstract class ResourceHelper {
        public Object getResourceVersionValue(Class resourceType) {
            return null;
        }

        public Object getResourceVersionValue(String identCode, Class resourceType) {
            return getResourceVersionValue(resourceType);
        }

        public String getNoUpdateMessage(Intent inputIntent) {
            return null;
        }

        public boolean hasResource(String actionType) {
            return true;
        }

        public int getErrorMessageId() {
            return R.string.error_generic_server_error;
        }

        public int getResourceVersion(String actionType) {
            return -1;
        }
    }

    private final ResourceHelper _helper;
    private Class _resourceType;
    private Intent _srcIntent;
    private boolean _actionTaken;
    private String _identCode;
    private long _syncStartTime;
    private long _syncEndTime;
    private Object _versionAtSyncStart;

    public ContentLoader(ResourceHelper helper) {
        _helper = helper;
    }

    public ResourceHelper getResourceHelper() {
        return _helper;
    }

    public Class getResourceType() {
        return _resourceType;
    }

    public void setResourceType(Class resourceType) {
        _resourceType = resourceType;
    }

    public Intent getSrcIntent() {
        return _srcIntent;
    }

    public void setSrcIntent(Intent srcIntent) {
        _srcIntent = srcIntent;
    }

    public String getActionType() {
        return _srcIntent == null ? null : _srcIntent.getStringExtra("action_type");
    }

    public boolean isActionTaken() {
        return _actionTaken;
    }

    public void setActionTaken(boolean actionTaken) {
        _actionTaken = actionTaken;
    }

    public String getIdentCode() {
        return _identCode;
    }

    public void setIdentCode(String identCode) {
        _identCode = identCode;
    }

    /**
     * The version of the requested resource is noted here, so the end of the sync can tell
     * whether it changed.
     */
    public void setSyncStartTime(long syncStartTime) {
        _syncStartTime = syncStartTime;
        _versionAtSyncStart = currentVersionValue();
    }

    public void setSyncEndTime(long syncEndTime) {
        _syncEndTime = syncEndTime;
    }

    public boolean isSyncRunning() {
        return _syncStartTime > _syncEndTime;
    }

    /**
     * A specific resource is still waiting to be acted on when its ident code is known and no
     * action was taken yet.
     */
    public boolean isRequestPending() {
        return !_actionTaken && CoreNullnessUtils.isNotNullOrEmpty(_identCode);
    }

    /**
     * True while a request is pending and the version the screen knows differs from the one its
     * helper reports.
     */
    public boolean isResourceVersionChanged(int knownVersion) {
        return isRequestPending() && knownVersion != _helper.getResourceVersion(getActionType());
    }

    /**
     * True when the version noted at the start of the last sync differs from the current one.
     */
    public boolean didVersionChangeDuringSync() {
        Object now = currentVersionValue();
        return _versionAtSyncStart == null ? now != null : !_versionAtSyncStart.equals(now);
    }

    // An event is versioned as a whole; any other resource by its ident code.
    private Object currentVersionValue() {
        if (_resourceType == Event.class || CoreNullnessUtils.isNullOrEmpty(_identCode)) {
            return _helper.getResourceVersionValue(_resourceType);
        }
        return _helper.getResourceVersionValue(_identCode, _resourceType);
    }
}
