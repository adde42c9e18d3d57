/*
 * Keeps a per-device backup flag in DynamoDB: each item, keyed by UserId, records whether backup
 * is active along with the app version and creation and update timestamps. Constructing AwsManager
 * stores the Activity and builds the shared DynamoDB client. All other methods are static, use
 * that client and Activity, and run synchronously on the calling thread. Registration writes a
 * fresh item and changeBackupFlag rewrites the active bit. The two check methods read the item
 * back, treating a missing item or a failed lookup as active and as absent respectively.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AwsManager {
    private static String logTag = "AwsManager";

    private static AmazonDynamoDBClient dynamoDbClient;

    private static AwsManager instance;
    private static Activity activity;

    // Values returned by checkBackupFlag for an active or an inactive backup flag
    public static int activeResult = 0;
    public static int inactiveResult = 99;

    /**
     * Order matters here: activity must be set before initCognito, which passes it to the
     * credentials provider. A second construction replaces both statics and the client.
     */
    public AwsManager(Activity _activity) {
        instance = this;
        activity = _activity;

        initCognito("ap-northeast-1:00000000-0000-0000-0000-000000000000");
    }

    /**
     * Mapping for the backup-flag table. UserId is the hash key and IsActive starts at 1, so a
     * newly built item is active unless set otherwise. Timestamps are stored as strings from
     * getCurrentTime.
     */
    @DynamoDBTable(tableName = "HuntCookWorld")
    public static class BackupFlag {

        private String AppVersion;

        @DynamoDBAttribute(attributeName = "AppVersion")
        public String getAppVersion() {
            return AppVersion;
        }

        public void setAppVersion(final String _appVersion) {
            AppVersion = _appVersion;
        }

        private String CreatedAt;

        @DynamoDBAttribute(attributeName = "CreatedAt")
        public String getCreatedAt() {
            return CreatedAt;
        }

        public void setCreatedAt(final String _createdAt) {
            CreatedAt = _createdAt;
        }

        private int IsActive = 1;

        @DynamoDBAttribute(attributeName = "IsActive")
        public int getIsActive() {
            return IsActive;
        }

        public void setIsActive(final int _isActive) {
            IsActive = _isActive;
        }

        private String UpdatedAt;

        @DynamoDBAttribute(attributeName = "UpdatedAt")
        public String getUpdatedAt() {
            return UpdatedAt;
        }

        public void setUpdatedAt(final String _updatedAt) {
            UpdatedAt = _updatedAt;
        }

        private String UserId;

        @DynamoDBHashKey(attributeName = "UserId")
        public String getUserId() {
            return UserId;
        }

        public void setUserId(final String _userId) {
            UserId = _userId;
        }
    }

    /**
     * Unlike AwsForPairingManager's version, this builds only the DynamoDB client.
     */
    public static void initCognito(final String _key) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                activity,
                _key,
                Regions.AP_NORTHEAST_1
        );

        dynamoDbClient = new AmazonDynamoDBClient(credentialsProvider);

        dynamoDbClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
    }

    /**
     * Formats the current time in the device's default time zone and locale as year/month/day and
     * 24-hour hour:minute:second. A new formatter per call means no SimpleDateFormat instance is
     * shared between threads.
     */
    public static String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     * versionName itself can be null when the manifest declares none.
     */
    public static String getVersionName(Context _context){
        PackageManager packageManager = _context.getPackageManager();
        PackageInfo packageInfo = null;
        String appVersion = "";
        try {
            packageInfo = packageManager.getPackageInfo(_context.getPackageName(),0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  appVersion;
    }


    /**
     * Writes an active item for _key with fresh timestamps, overwriting every mapped attribute of
     * an existing item with that key, including CreatedAt. CreatedAt and UpdatedAt come from two
     * separate clock reads, so they can differ by a second if the clock ticks between them. A save
     * failure is only logged and the caller is not told.
     */
    public static void registerDeviceIDToDDB(String _key) {
        Log.d(logTag, "registerDeviceIDToDDB key:"+_key);
        final DynamoDBMapper dynamoDbMapper = new DynamoDBMapper(dynamoDbClient);

        final BackupFlag backupData = new BackupFlag();
        backupData.setUserId(_key);
        backupData.setIsActive(1);
        backupData.setAppVersion(getVersionName(activity.getApplicationContext()));
        backupData.setCreatedAt(getCurrentTime());
        backupData.setUpdatedAt(getCurrentTime());

        try {
            dynamoDbMapper.save(backupData);
        } catch (AmazonClientException e) {
            Log.e(logTag, "registerDeviceIDToDDB failed", e);
        }
    }

    /**
     * Sets IsActive to 1 or 0. When no item exists, a new one is saved with no CreatedAt. Load and
     * save share one try, so a load failure skips the save and is only logged.
     */
    public static void changeBackupFlag(String _key, boolean _active) {
        Log.d(logTag, "changeBackupFlag key:"+_key);
        final DynamoDBMapper dynamoDbMapper = new DynamoDBMapper(dynamoDbClient);

        try {
            // The stored item is updated, so that its CreatedAt is kept.
            final BackupFlag savedBackupData = dynamoDbMapper.load(BackupFlag.class, _key);
            final BackupFlag backupData = savedBackupData != null ? savedBackupData : new BackupFlag();
            backupData.setIsActive(_active ? 1 : 0);
            backupData.setUserId(_key);
            backupData.setAppVersion(getVersionName(activity.getApplicationContext()));
            backupData.setUpdatedAt(getCurrentTime());

            dynamoDbMapper.save(backupData);
        } catch (AmazonClientException e) {
            Log.e(logTag, "changeBackupFlag failed", e);
        }
    }

    /** The stored item, or null when there is none or the lookup fails. */
    private static BackupFlag loadBackupFlag(DynamoDBMapper dynamoDbMapper, String _key) {
        try {
            return dynamoDbMapper.load(BackupFlag.class, _key);
        } catch (AmazonClientException e) {
            Log.e(logTag, "load failed key:" + _key, e);
            return null;
        }
    }

    /**
     * Returns activeResult when IsActive is nonzero and inactiveResult only when it is 0; for
     * example, a stored IsActive of 2 gives activeResult. A missing item, an item without UserId,
     * or a failed load also gives activeResult, so a lookup error reads as active.
     */
    public static int checkBackupFlag(String _key) {
        Log.d(logTag, "checkBackupFlag key:"+_key);
        final DynamoDBMapper dynamoDbMapper = new DynamoDBMapper(dynamoDbClient);
        final BackupFlag savedBackupData = loadBackupFlag(dynamoDbMapper, _key);

        if (savedBackupData == null || savedBackupData.getUserId() == null) {
            Log.d(logTag, "checkBackupFlag check ignored isActive: "+true);
            return activeResult;
        }

        boolean isActive = savedBackupData.getIsActive() != 0;
        Log.d(logTag, "checkBackupFlag isActive: "+isActive);
        if (isActive) {
            return activeResult;
        }
        else {
            return inactiveResult;
        }
    }

    /**
     * True only when an item with a UserId was loaded. A failed lookup returns false just like a
     * missing item, so callers cannot tell the two apart.
     */
    public static boolean checkDeviceIDExist(String _key) {
        Log.d(logTag, "checkDeviceIDExist key:"+_key);
        final DynamoDBMapper dynamoDbMapper = new DynamoDBMapper(dynamoDbClient);
        final BackupFlag savedBackupData = loadBackupFlag(dynamoDbMapper, _key);

        if (savedBackupData == null || savedBackupData.getUserId() == null) {
            return false;
        }
        else {
            return true;
        }
    }
}
