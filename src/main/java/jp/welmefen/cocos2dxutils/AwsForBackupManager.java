/*
 * Connects native code to backup services. initCognito builds Cognito credentials, and from them a
 * Lambda invoker factory and a DynamoDB client, all held in static fields that the other calls
 * read. The five Lambda-backed requests follow the same pattern: fill a UserData payload, invoke
 * the matching UserDataInterface method on an AsyncTask background thread, and report through a
 * pair of native success and failure callbacks. checkBackupIdExist and registerBackupId instead
 * read and write the HCBackup table directly through DynamoDBMapper on the caller's thread. The
 * constructor must run first to store the Activity, then initCognito, before any other method is
 * used.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AwsForBackupManager {

    static private String logTag = "AwsForBackupManager";
    /**
     * Starts null and is set only by initCognito, so every Lambda-backed method requires
     * initCognito to have run first.
     */
    static private LambdaInvokerFactory lambdaInvokerFactory;
    /**
     * Also set only by initCognito; both DynamoDB methods wrap it in a new mapper on each call.
     */
    static private AmazonDynamoDBClient dynamoDbClient;
    /**
     * Static although the constructor sets it, so the Activity from the most recent construction
     * is the context every static method uses.
     */
    static private Activity activity;

    public AwsForBackupManager(Activity act) {
        activity = act;
    }

    /**
     * Implemented in native code. Each request below has one success and one failure callback, and
     * all are invoked from onPostExecute, which runs on the Android main thread.
     */
    static private native void didCheckBackupIdAndPassword(String result);
    static private native void didFailedCheckBackupIdAndPassword();

    static private native void didCheckBackupIdExist(String result);
    static private native void didFailedCheckBackupIdExist();

    static private native void didGetBackupURL(String uRLString);
    static private native void didFailedToGetBackupURL();

    static private native void didGetBackupRestoreURL(String uRLString);
    static private native void didFailedGetBackupRestoreURL();

    static private native void didRegisterPassword();
    static private native void didFailedRegisterPassword();


    /**
     * Asks the backup function for a URL to back up under backupId, sending the app version and OS
     * type with it. Returns at once; the outcome arrives later through didGetBackupURL or
     * didFailedToGetBackupURL.
     */
    static public void backupStart(String backupId)
    {
        Log.d(logTag, "backupStart");

        // A fresh proxy per call; calling its methods becomes a Lambda invocation of the function
        // named in that method's annotation.
        final UserDataInterface userDataInterface = lambdaInvokerFactory.build(UserDataInterface.class);
        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.backupId = backupId;
        userData.appVersion = getVersionName(activity.getApplicationContext());
        userData.osType = "Android";

        // The proxy call blocks on the network, so it runs in doInBackground, and onPostExecute
        // delivers the result on the main thread.
        new AsyncTask<UserDataInterface.UserData, Void, String>() {
            @Override
            protected String doInBackground(UserDataInterface.UserData... params) {
                // Both catch branches return null, so a function error and a transport error look
                // the same to onPostExecute.
                try {
                    return userDataInterface.HCBackup(params[0]);
                } catch (LambdaFunctionException lfe) {
                    Log.e(logTag, "Failed to invoke HCBackup LambdaFunctionException: ", lfe);
                    return null;
                }
                catch (Exception exception) {
                    Log.e(logTag, "Failed to invoke HCBackup Exceptin:", exception);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(logTag, "HCBackup onPostExcecute: " + result);

                // A null result, whether from a catch branch or a null reply, selects the failure
                // callback; any other string, even an empty one, is passed on as the URL.
                if (null == result)
                {
                    didFailedToGetBackupURL();
                }
                else
                {
                    didGetBackupURL(result);
                }
            }
        }.execute(userData);
    }


    /**
     * Sends the id and password to the check function and passes its raw reply string to native
     * code without interpreting it. Only a null reply counts as failure.
     */
    static public void checkBackupIdAndPasswordMatch(String backupId, String password)
    {
        Log.d(logTag, "registerPassword");

        final UserDataInterface userDataInterface = lambdaInvokerFactory.build(UserDataInterface.class);
        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.backupId = backupId;
        userData.password = password;

        new AsyncTask<UserDataInterface.UserData, Void, String>() {
            @Override
            protected String doInBackground(UserDataInterface.UserData... params) {
                try {
                    return userDataInterface.HCBackupIdAndPasswordCheck(params[0]);
                } catch (LambdaFunctionException lfe) {
                    Log.e(logTag, "Failed to invoke HCBackupIdAndPasswordCheckHCBackupIdAndPasswordCheck LambdaFunctionException: ", lfe);
                    return null;
                }
                catch (Exception exception) {
                    Log.e(logTag, "Failed to invoke HCBackupIdAndPasswordCheck Exceptin:", exception);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(logTag, "HCBackupIdAndPasswordCheck onPostExcecute: " + result);

                if (null == result)
                {
                    didFailedCheckBackupIdAndPassword();
                }
                else
                {
                    didCheckBackupIdAndPassword(result);
                }
            }
        }.execute(userData);
    }


    /**
     * Runs on the calling thread and blocks until DynamoDB answers. Returns true only when an item
     * with this hash key loads and has a non-null BackupId. A missing item or any Throwable gives
     * false, so the caller cannot tell an unregistered id from a failed lookup.
     */
    static public boolean checkBackupIdExist(String id)
    {
        try {

            Log.d(logTag, "checkBackupIdExist key:" + id);

            DynamoDBMapper dynamoDbMapper = new DynamoDBMapper(dynamoDbClient);

            // The mapper's load returns null when no item has this hash key; that case takes the
            // false branch below.
            HCBackup data = dynamoDbMapper.load(HCBackup.class,id);

            if (data!=null && data.getBackupId()!=null)
            {
                Log.d(logTag, "checkDeviceIDExist ID is already registered" );

                return true;
            }
            else
            {
                Log.d(logTag, "checkDeviceIDExist ID is not registered" );

                return false;
            }
        } catch (Throwable ex) {
            Log.d(logTag, "checkDeviceIDExist throw exception: " + ex );

            return false;
        }
    }


    /**
     * Checks the same kind of id as checkBackupIdExist, but through a Lambda function and
     * asynchronously. The reply string goes to didCheckBackupIdExist rather than being returned as
     * a boolean.
     */
    static public void checkBackupIdForAwsExist(String backupId)
    {
        Log.d(logTag, "registerPassword");

        final UserDataInterface userDataInterface = lambdaInvokerFactory.build(UserDataInterface.class);
        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.backupId = backupId;

        new AsyncTask<UserDataInterface.UserData, Void, String>() {
            @Override
            protected String doInBackground(UserDataInterface.UserData... params) {
                try {
                    return userDataInterface.HCBackupIdCheck(params[0]);
                } catch (LambdaFunctionException lfe) {
                    Log.e(logTag, "Failed to invoke HCBackupIdCheck LambdaFunctionException: ", lfe);
                    return null;
                }
                catch (Exception exception) {
                    Log.e(logTag, "Failed to invoke HCBackupIdCheck Exceptin:", exception);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(logTag, "HCBackupIdCheck onPostExcecute: " + result);

                if (null == result)
                {
                    didFailedCheckBackupIdExist();
                }
                else
                {
                    didCheckBackupIdExist(result);
                }
            }
        }.execute(userData);
    }


    /**
     * Requests a restore URL for backupId and sends the same three payload fields as backupStart.
     * The reply goes to didGetBackupRestoreURL, or to the failure callback on null.
     */
    static public void getBackupRestoreURL(String backupId)
    {
        Log.d(logTag, "getBackupRestoreURL start");
        final UserDataInterface userDataInterface = lambdaInvokerFactory.build(UserDataInterface.class);
        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.backupId = backupId;
        userData.appVersion = getVersionName(activity.getApplicationContext());
        userData.osType = "Android";

        new AsyncTask<UserDataInterface.UserData, Void, String>() {
            @Override
            protected String doInBackground(UserDataInterface.UserData... params) {
                try {
                    return userDataInterface.HCBackupRestore(params[0]);
                } catch (LambdaFunctionException lfe) {
                    Log.e(logTag, "Failed to invoke HCBackupRestore LambdaFunctionException:", lfe);
                    return null;
                } catch (Exception exception) {
                    Log.e(logTag, "Failed to invoke HCBackupRestore Exception:", exception);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(logTag, "HCBackupRestore onPostExecute result: " + result);

                if (null == result)
                {
                    didFailedGetBackupRestoreURL();
                }
                else
                {
                    didGetBackupRestoreURL(result);
                }
            }
        }.execute(userData);

    }


    /**
     * Formats the current moment with the device's default time zone as zero-padded 24-hour
     * fields. For example, 9:05:03 in the evening gives a time part of "21:05:03". A new formatter
     * per call means no formatter state is shared between threads.
     */
    static public String getCurrentTime()
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(date);
    }


    /**
     * Returns the installed package's versionName. If the package lookup throws
     * NameNotFoundException, only the stack trace is printed and the empty string is returned.
     */
    static public String getVersionName(Context context) {
        PackageManager pacMan = context.getPackageManager();
        String pacName = context.getPackageName();

        String versionName = "";

        try {
            // Flags 0 requests no optional sections; versionName is filled in without them.
            PackageInfo pacInfo = pacMan.getPackageInfo(pacName, 0);
            // versionNameを取得する場合(String)
            versionName = pacInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * Must be called after the constructor, because it reads the stored Activity. The Cognito
     * provider, the Lambda factory and the DynamoDB client are all pinned to the AP_NORTHEAST_1
     * region. Calling it again replaces both static clients.
     */
    static public void initCognito(String poolID)
    {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                activity,
                poolID,
                Regions.AP_NORTHEAST_1);
        // The factory shares the credentials provider with the DynamoDB client, so both act under
        // the same Cognito identity.
        lambdaInvokerFactory = new LambdaInvokerFactory(activity.getApplicationContext(),Regions.AP_NORTHEAST_1, credentialsProvider);

        dynamoDbClient = new AmazonDynamoDBClient(credentialsProvider);
        // Without this call the client would target the SDK's default endpoint instead of the
        // region used for the credentials.
        dynamoDbClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
    }


    /**
     * Writes an HCBackup item synchronously on the calling thread. Any Throwable is only logged,
     * so the caller gets no signal of success or failure.
     */
    static public void registerBackupId(String backupId) {
        try {
            Log.d(logTag, "registerBackupId: " + backupId);

            DynamoDBMapper mapper = new DynamoDBMapper(AwsForBackupManager.dynamoDbClient);
            HCBackup d = new HCBackup();
            d.setBackupId(backupId);
            d.setAppVersion(getVersionName(activity.getApplicationContext()));
            // CreatedAt and UpdatedAt come from separate getCurrentTime calls, both as "yyyy/MM/dd
            // HH:mm:ss" strings.
            d.setCreatedAt(getCurrentTime());
            d.setUpdatedAt(getCurrentTime());
            d.setOSType("Android");
            // Saves under the BackupId hash key, so a later checkBackupIdExist with the same id
            // finds this item.
            mapper.save(d);

            Log.d(logTag, "registerBackupId finish");

        } catch (Throwable ex) {
            Log.d(logTag, "registerBackupId throw exception: " + ex);
        }
    }


    /**
     * Sends the id and password to the registration function. Unlike the other requests, success
     * carries no data: any non-null reply triggers didRegisterPassword and the string itself is
     * dropped.
     */
    static public void registerPassword(String backupId, String password)
    {
        Log.d(logTag, "registerPassword");

        final UserDataInterface userDataInterface = lambdaInvokerFactory.build(UserDataInterface.class);
        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.backupId = backupId;
        userData.password = password;

        new AsyncTask<UserDataInterface.UserData, Void, String>() {
            @Override
            protected String doInBackground(UserDataInterface.UserData... params) {
                try {
                    return userDataInterface.HCBackupRegisterPassword(params[0]);
                } catch (LambdaFunctionException lfe) {
                    Log.e(logTag, "Failed to invoke HCBackupRegisterPassword LambdaFunctionException: ", lfe);
                    return null;
                }
                catch (Exception exception) {
                    Log.e(logTag, "Failed to invoke HCBackupRegisterPassword Exceptin:", exception);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(logTag, "HCBackupRegisterPassword onPostExcecute: " + result);

                if (null == result)
                {
                    didFailedRegisterPassword();
                }
                else
                {
                    didRegisterPassword();
                }
            }
        }.execute(userData);
    }


    /**
     * DynamoDBMapper maps this class to the table named here. It reads the annotations on the
     * getters and uses the matching setters to fill an instance on load, so each mapped attribute
     * needs both accessors.
     */
    @DynamoDBTable(tableName = "HCBackupWorld")
    public static class HCBackup {

        private String BackupId;
        private String AppVersion;
        private String OSType;
        private String CreatedAt;
        private String UpdatedAt;

        /**
         * The only key attribute, so load and save in this file identify items by BackupId alone.
         */
        @DynamoDBHashKey(attributeName = "BackupId")
        public String getBackupId() {
            return this.BackupId;
        }

        public void setBackupId(String backupId) {
            this.BackupId = backupId;
        }

        /**
         * Set from getVersionName, so it is empty when the package lookup failed.
         */
        @DynamoDBAttribute(attributeName = "AppVersion")
        public String getAppVersion() {
            return this.AppVersion;
        }

        public void setAppVersion(String appVersion) {
            this.AppVersion = appVersion;
        }

        @DynamoDBAttribute(attributeName = "OSType")
        public String getOSType() { return this.OSType;}

        public void setOSType(String osType) { this.OSType = osType;}

        @DynamoDBAttribute(attributeName = "CreatedAt")
        public String getCreatedAt() {
            return this.CreatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.CreatedAt = createdAt;
        }

        @DynamoDBAttribute(attributeName = "UpdatedAt")
        public String getUpdatedAt() {
            return this.UpdatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.UpdatedAt = updatedAt;
        }
    }

    /**
     * The Lambda invoker factory turns each annotated method into an invocation of the named
     * function. The methods come in pairs for the same function: the one without a qualifier
     * invokes the unqualified function, and the one with a qualifier invokes that specific version
     * or alias. Each method takes the UserData payload and returns the function's reply as a
     * String.
     */
    public interface UserDataInterface {

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupWorld")
        String HCBackupDev(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupWorld", qualifier = "PROD_V2_4_2")
        String HCBackup(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupIdAndPasswordCheckWorld")
        String HCBackupIdAndPasswordCheckDev(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupIdAndPasswordCheckWorld", qualifier = "PROD_V2_4_2")
        String HCBackupIdAndPasswordCheck(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupIdCheckWorld")
        String HCBackupIdCheckDev(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupIdCheckWorld", qualifier = "PROD_V2_4_2")
        String HCBackupIdCheck(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupRegisterPasswordWorld")
        String HCBackupRegisterPasswordDev(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupRegisterPasswordWorld", qualifier = "PROD_V2_4_2")
        String HCBackupRegisterPassword(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupRestoreWorld")
        String HCBackupRestoreDev(UserData userData);

        @LambdaFunction (functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCBackupRestoreWorld", qualifier = "PROD_V2_4_2")
        String HCBackupRestore(UserData userData);

        /**
         * Payload sent to the backup Lambda functions.
         */
        class UserData {
            /**
             * Each request fills only the fields it needs. Password is set only for the password
             * check and registration, appVersion and osType only for backup and restore, and the
             * rest stay null.
             */
            String backupId;
            String password;
            String appVersion;
            String osType;
        }
    }


}
