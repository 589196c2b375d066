/*
 * Builds S3 object keys for sensor files and uploads a stream to a bucket. A key has the form
 * server host, device id, sensor name, then timestamp plus extension, for example
 * "host/dev1/rotation/1700.csv". upload returns that key with the "host/" prefix removed, here
 * "dev1/rotation/1700.csv".
 */
package id.unify.sdk;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.InputStream;

class S3Uploader {
    private static final String TAG = S3Uploader.class.getSimpleName();

    /**
     * The host is taken once, when the object is built, from the configured server URL.
     */
    private String serverFqdn = Utilities.getFQDN(ClientDataProvider.getServerUrl());
    private AmazonS3Client s3Client;
    S3Uploader() {
        BasicAWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY");
        ClientConfiguration clientConfig = new ClientConfiguration();
        // The connection timeout is set in milliseconds, so 60000 means one minute.
        clientConfig.setConnectionTimeout(60000);
        s3Client = new AmazonS3Client(credentials, clientConfig);
        s3Client.setRegion(Region.getRegion(Regions.US_WEST_2));
    }

    String getFilename(String sensorName, String fileExtension) throws InterruptedException, AmazonClientException {
        String filename = String.format("%s/%s/%s/%s%s",
                                        serverFqdn,
                                        ClientDataProvider.getDeviceId(),
                                        sensorName,
                                        Long.toString(Utilities.getCurrentTimestamp()),
                                        fileExtension);
        return filename.replaceFirst("\\/", "/");
    }

    String upload(InputStream inputStream, long contentLength, String filename, String bucketName) throws InterruptedException {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The length is set up front, so the client knows the size without buffering the whole
        // stream.
        objectMetadata.setContentLength(contentLength);
        UnifyIDLogger.safeLog(TAG, "Length of stream readFromDB is " + contentLength);
        UnifyIDLogger.safeLog(TAG, "Filename to upload: " + filename);
        UnifyIDLogger.safeLog(TAG, "Bucket name: " + bucketName);

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, filename, inputStream, objectMetadata)
                .withGeneralProgressListener(new ProgressListener() {
                    @Override
                    public void progressChanged(ProgressEvent progressEvent) {
                        // The listener reacts only to the completed event code; every other
                        // progress event is ignored.
                        if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                        UnifyIDLogger.safeLog(TAG, "Upload Complete");
                        }
                    }
                });
        if (s3Client != null) {
            try {
                s3Client.putObject(putObjectRequest);
            } catch(AmazonClientException clientEx) {
                UnifyIDLogger.safeLog(TAG, clientEx.getMessage());
            }
        }
        // Only the text "host/" is removed, so the returned key starts at the device id.
        return filename.replace(serverFqdn + "/", "");
    }
}
