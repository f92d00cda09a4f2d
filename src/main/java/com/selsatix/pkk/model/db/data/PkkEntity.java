/*
 * Base class for records kept both in a local ORMLite table and on a server. Subclasses supply the
 * DAO, the request parameters and an existence check. The class then picks update or create for
 * the local row. Server calls go through a background AsyncTask as a POST, a multipart POST or a
 * DELETE. The JSON reply is parsed on the main thread and handed to an optional callback. The
 * combined methods start the server request and then change the local database at once, so the
 * local change neither waits for nor depends on the server reply.
 */
package com.selsatix.pkk.model.db.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.j256.ormlite.stmt.QueryBuilder;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.network.NetworkClient;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public abstract class PkkEntity<E> {

    public interface OnServerTaskCompleted {
        void onCompleted(JsonObject jsonObject);
    }

    enum ServerTaskType {
        DELETE, CREATE_OR_UPDATE
    }

    abstract ArrayList<NameValuePair> getEntityNameValuePairs();
    abstract PkkDao<E, Integer> getDao();
    abstract boolean doesThisEntityExistInTheDatabase();


    public E newInstanceFromJson(JSONObject jsonObject) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        // Gson builds a new object of the receiver's runtime subclass, so the receiver's own field
        // values are not used. Date strings must match the pattern, including a numeric zone
        // offset such as +0100.
        return gson.fromJson((String)jsonObject.toString(), (Class<E>) this.getClass());
    }

    public void saveToServerAndDatabase(String path, OnServerTaskCompleted onServerTaskCompleted, boolean hasFileParam) {
        saveToServer(path, onServerTaskCompleted, hasFileParam);
        saveToDatabase();
    }

    public void saveToDatabase(List<PkkEntity<E>> entities) {
        try {
            // All entity saves run as one DAO batch. Each entity still uses its own
            // saveToDatabase. Any exception is only printed, so the caller gets no sign of
            // failure.
            getDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for(PkkEntity pkkEntity : entities) {
                        pkkEntity.saveToDatabase();
                    }
                    return null;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveToDatabase() {
        boolean wasSaved = false;

        // Update when the subclass reports the row exists, otherwise insert.
        if(doesThisEntityExistInTheDatabase()) {
            int numRowsAffected = getDao().updateInDatabase((E) this);
            // An update that touches zero rows counts as not saved.
            wasSaved = numRowsAffected > 0;
        }
        else {
            wasSaved = getDao().createInDatabase((E) this);
        }

        return wasSaved;
    }

    protected void updateServer(String path, ArrayList<NameValuePair> params, OnServerTaskCompleted onServerTaskCompleted) {
        executeAsyncTaskOnServer(path, params, ServerTaskType.CREATE_OR_UPDATE, onServerTaskCompleted, false);
    }

    public void updateServerAndDatabase(String path, ArrayList<NameValuePair> params, OnServerTaskCompleted onServerTaskCompleted) {
        updateServer(path, params, onServerTaskCompleted);
        saveToDatabase();
    }

    private void saveToServer(String path, OnServerTaskCompleted onServerTaskCompleted, boolean hasFileParam) {
        ArrayList<NameValuePair> nameValuePairs = getEntityNameValuePairs();
        executeAsyncTaskOnServer(path, nameValuePairs, ServerTaskType.CREATE_OR_UPDATE, onServerTaskCompleted, hasFileParam);
    }

    public void deleteFromDatabaseAndServer(String path) {
        // The callback is null, so the server reply is parsed but ignored. The local delete runs
        // without waiting for it.
        deleteFromServer(path, null);
        deleteFromDatabase();
    }

    public boolean deleteFromDatabase() {
        return getDao().deleteFromDatabase((E)this);
    }

    public boolean doesThisIdentCodeExistInTheDatabase(String identCode) throws SQLException {
        // Throws SQLException if the subclass table has no ident_code column.
        return doesThisEntityExistInTheDatabase("ident_code", identCode);
    }

    protected String getMultipartFilePath() {
        // Defaults are empty strings. Subclasses that pass hasFileParam as true are expected to
        // override both methods.
        return "";
    }

    protected String getParamNameForMultipartFile() {
        return "";
    }

    public boolean doesThisEntityExistInTheDatabase(String paramColumn, String paramValue) throws SQLException {
        QueryBuilder<E, Integer> queryBuilder = getDao().queryBuilder();
        return queryBuilder.where().eq(paramColumn, paramValue).countOf() > 0;
    }

    private void deleteFromServer(String path, OnServerTaskCompleted onServerTaskCompleted) {
        executeAsyncTaskOnServer(path, null, ServerTaskType.DELETE, onServerTaskCompleted, false);
    }

    private void executeAsyncTaskOnServer(final String path, final ArrayList<NameValuePair> params, final ServerTaskType taskType, final OnServerTaskCompleted onServerTaskCompleted, final boolean hasFileParam) {
        new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground on a worker thread and read in onPostExecute on the main
            // thread; AsyncTask makes the write visible there.
            String jsonResponseString;

            @Override
            protected Void doInBackground(Void... voids) {
                // params is null for DELETE, so an empty list is offered as the fallback.
                ArrayList<NameValuePair> paramsOrEmpty = CoreNullnessUtils.firstNonNull(new ArrayList[]{params, new ArrayList<NameValuePair>()});

                switch (taskType) {
                    case CREATE_OR_UPDATE:
                        if (!hasFileParam) {
                            jsonResponseString = NetworkClient.sendPostRequest(path, paramsOrEmpty);
                        } else {
                            jsonResponseString = NetworkClient.sendMultipartPostRequest(path, paramsOrEmpty, getMultipartFilePath(), getParamNameForMultipartFile());
                        }

                        break;
                    case DELETE:
                        // DELETE sends only the path; no parameters go with it.
                        jsonResponseString = NetworkClient.sendDeleteRequest(path);
                        break;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // No response (server unreachable): the callback is not called.
                if (jsonResponseString == null) return;
                // define a JSON parser
                JsonParser jsonParser = new JsonParser();

                // parse JSON response to handle as object
                JsonObject jsonObject;
                try {
                    // Valid JSON that is not an object makes getAsJsonObject throw
                    // IllegalStateException. Both that and unparseable text end here without
                    // calling the callback.
                    jsonObject = jsonParser.parse(jsonResponseString).getAsJsonObject();
                } catch (JsonParseException e) {
                    return;
                } catch (IllegalStateException e) {
                    return;
                }

                if(onServerTaskCompleted != null) {
                    onServerTaskCompleted.onCompleted(jsonObject);
                }
            }
        }.execute(null, null, null);
    }
}
