/*
 * Uploads user-created profiles whose cloud status is 0 to a configured endpoint. sync turns each
 * such profile into an UploadRequest and puts it on a shared Vector queue, skipping uid/timestamp
 * duplicates, then starts an UploadThread if none is running. The thread drains the queue and
 * POSTs each payload as JSON with an API key header. When the response body's statusCode is 200,
 * it sets the profile's cloud status to 1; other results are only logged. ApsCloud is a singleton
 * reached through getInstance.
 */
package com.telvaza.apsctrl;

import android.util.Log;

import androidx.annotation.NonNull;

import com.telvaza.apsctrl.utils.ApsProfile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class ApsCloud {
  public static final String TAG = "ApsCloud";

  private static ApsCloud instance = null;

  /**
   * Created on the first sync that has both URL and key. Both this class and the upload thread
   * lock on this queue.
   */
  private Vector<UploadRequest> pendingRequests;
  private UploadThread requestThread = null;

  public static void cloudSync(ArrayList<ApsProfile> profiles) {
    ApsCloud.getInstance().sync(profiles);
  }

  private void addUnlessAlreadyAdded(UploadRequest data) {
    // Locked like the upload thread's remove, so the loop can't meet the queue mid-change.
    synchronized (pendingRequests) {
      for (UploadRequest req: pendingRequests) {
        // Requests are identified by the uid and timestamp pair, so syncing the same unsent
        // profile twice before upload leaves a single request.
        if (req.uid == data.uid && req.timestamp == data.timestamp) {
            return;
        }
      }
      pendingRequests.add(data);
    }
  }

  private void sync(ArrayList<ApsProfile> profiles) {
    // Retrieve default information for cloud sync
    String URL = MzControl.getUploadUrl();
    String apiKey = MzControl.getUploadKey();
    // Returns before the queue exists, so pendingRequests stays null while cloud sync is not
    // configured.
    if (URL == null || apiKey == null) {
      Log.i(TAG, "CloudSync not activated in this project, no data sent to cloud.");
      return; // Cloud sync is not activated in this project
    }

    Log.i(TAG, "CloudSync started!");

    if (pendingRequests == null) {
      pendingRequests = new Vector<UploadRequest>();
    }

    for(ApsProfile p: profiles) {
      if (!p.isPredefined() && p.getCloudStatus() == 0) {
        String data = MzControl.getCloudProfile(p.getUid(), p.getTs());
        addUnlessAlreadyAdded(new UploadRequest(p.getUid(), p.getTs(), data, URL, apiKey));
      }
    }

    // The thread clears running only under this lock after finding the queue empty. So a request
    // added just above is either taken by the running thread or by the new one started here.
    synchronized (pendingRequests) {
      if (requestThread == null || !requestThread.running) {
        requestThread = new UploadThread(pendingRequests);
        requestThread.start();
      }
    }
  }

  /**
   * Used only in log messages; uid 42 and timestamp 1000 give "42:1000".
   */
  @NonNull
  private static String getId(UploadRequest req) {
    return req.uid+":"+req.timestamp;
  }

  /**
   * Posts the pending upload requests one by one until the queue is empty.
   */
  public static class UploadThread extends Thread {
    private final Vector<UploadRequest> requests;
    /**
     * Read by sync under the queue lock; run sets it false under the same lock once the queue is
     * empty.
     */
    public boolean running;

    public UploadThread(Vector<UploadRequest> requests) {
      this.requests = requests;
      running = true;
    }

    public void run() {
      running = true;

      while(true) {
        UploadRequest req;
        synchronized (requests) {
          if (requests.size() == 0) {
            running = false;
            break;
          }
          // Taken off the queue before posting, so a failed upload is dropped; its profile still
          // has status 0 and can be queued by a later sync.
          req = requests.remove(0);
        }
        HttpURLConnection urlConnection = null;

        try {
          URL url = new URL(req.url);
          urlConnection = (HttpURLConnection) url.openConnection();

          // Both timeouts are 5000 ms; a timeout throws into the catch below and is logged like
          // any other failure.
          urlConnection.setConnectTimeout(5000);
          urlConnection.setReadTimeout(5000);

          // Set the method type as POST
          urlConnection.setRequestMethod("POST");

          // Setup JSON content type and accept type
          urlConnection.setRequestProperty("Content-Type", "application/json");
          urlConnection.setRequestProperty("Accept", "application/json");

          // Setup API key header
          urlConnection.setRequestProperty("X-API-Key", req.apiKey);

          // Enable I/O
          urlConnection.setDoOutput(true);
          urlConnection.setDoInput(true);

          // Write the JSON payload data
          try (DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream())) {
            os.write(req.payload.getBytes(StandardCharsets.UTF_8));
            os.flush();
          }

          // Receive the result
          StringBuilder jsonString = new StringBuilder();

          try (DataInputStream is = new DataInputStream(urlConnection.getInputStream())) {
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // Lines are joined without separators, which JSONObject parses the same way.
            while ((line = br.readLine()) != null)
                jsonString.append(line);
          }

          // Parse the result and store as status code
          JSONObject json = new JSONObject(jsonString.toString());
          // Success comes from the statusCode field in the JSON body, not the HTTP response code;
          // if the field is missing, getInt throws into the catch.
          int statusCode = json.getInt("statusCode");

          // Report what you got back
          if (statusCode == 200) {
            Log.i(TAG, "Data sent to cloud successfully!");
            // Setting status 1 makes later syncs skip this profile.
            ApsCtrl.getSharedManager().updateCloudStatus(req.uid, req.timestamp, 1);
          } else {
            Log.w(TAG, "Error uploading id=" + ApsCloud.getId(req) + ", " +
              "statusCode=" + statusCode);
          }
        } catch (Exception e) {
          // This can happen when no internet is available
          Log.e(TAG, "No internet connection? Update failed for id=" + ApsCloud.getId(req) + ", " +
            "" + e.getMessage(), e);
        } finally {
          if (urlConnection != null) {
            urlConnection.disconnect();
          }
        }
      }

      Log.i(TAG, "RequestThread done");
      running = false;
    }
  }


  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized ApsCloud getInstance() {
    if (instance == null) {
      instance = new ApsCloud();
    }
    return instance;
  }

  /**
   * Holds the URL and key read at sync time, so each queued request keeps the configuration it was
   * created with.
   */
  public static class UploadRequest {
    public final long uid;
    public final long timestamp;
    public final String payload;
    public final String url;
    public final String apiKey;

    public UploadRequest(long contentId, long timestamp, String payload,
                         String url, String apiKey) {
      this.uid = contentId;
      this.timestamp = timestamp;
      this.payload = payload;
      this.url = url;
      this.apiKey = apiKey;
    }
  }
}
