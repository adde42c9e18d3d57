/*
 * Connects a native game layer to AWS for friend pairing. Each *Native entry point packs its
 * arguments into a UserData or PairingData payload and invokes one Lambda, through a proxy built
 * from UserDataInterface, on an AsyncTask. It then reports back through a matching native did...
 * success or failure callback. The constructor must run first to store the Activity in a static
 * field, then initCognito must run to build the shared Lambda factory and DynamoDB client from it,
 * and every other method reads those statics. checkPairingStatusNative and deletePairingDataNative
 * use DynamoDB directly through the HCPairing mapping and run on the calling thread.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class AwsForPairingManager {
    private static String logTag = "AwsForPairingManager";

    /**
     * Shared by every entry point and null until initCognito runs, so a *Native call made before
     * it throws a NullPointerException on the caller's thread.
     */
    private static AmazonDynamoDBClient dynamoDbClient;
    private static LambdaInvokerFactory lambdaInvokerFactory;

    /**
     * Set by the constructor and read by initCognito; being static, the Activity of the most
     * recently constructed instance is the one used.
     */
    private static Activity activity;

    /**
     * Maps one item of the annotated table. PairId is the hash key, so load and delete address an
     * item by that int alone, and the mapper reads and writes the attributes through the annotated
     * getters and their setters.
     */
    @DynamoDBTable(tableName = "HCPairingWorld")
    public static class HCPairing {

        /**
         * Read by checkPairingStatusNative, where only the value 1 counts as used.
         */
        private int IsUsed;

        @DynamoDBAttribute(attributeName = "IsUsed")
        public int getIsUsed() {
            return IsUsed;
        }

        public void setIsUsed(final int _isUsed) {
            IsUsed = _isUsed;
        }

        private int PairId;

        @DynamoDBHashKey(attributeName = "PairId")
        public int getPairId() {
            return PairId;
        }

        public void setPairId(final int _pairId) {
            PairId = _pairId;
        }

        /**
         * Handed to the native side only when IsUsed is 1.
         */
        private String PairUserName;

        @DynamoDBAttribute(attributeName = "PairUserName")
        public String getPairUserName() {
            return PairUserName;
        }

        public void setPairUserName(final String _pairUserName) {
            PairUserName = _pairUserName;
        }
    }

    /**
     * Builds the Cognito credentials provider, the Lambda invoker factory and the DynamoDB client,
     * all in the same region, and replaces any built by an earlier call. The constructor must have
     * run first: activity.getApplicationContext() throws a NullPointerException while activity is
     * still null.
     */
    public static void initCognito(final String _key) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                activity,
                _key,
                Regions.AP_NORTHEAST_1
        );
        lambdaInvokerFactory = new LambdaInvokerFactory(activity.getApplicationContext(), Regions.AP_NORTHEAST_1, credentialsProvider);
        dynamoDbClient = new AmazonDynamoDBClient(credentialsProvider);
        // Without this the client would target the SDK's default endpoint rather than the region
        // the credentials provider uses.
        dynamoDbClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
    }

    /**
     * Only stores the Activity in the static field shared with initCognito; it builds no clients,
     * so initCognito is a separate call that is still required.
     */
    public AwsForPairingManager(Activity _activity) {
        activity = _activity;
    }

    // The "...Dev" functions call the unqualified Lambda version; the others use the PROD_V1 alias.
    public interface UserDataInterface {
        /**
         * Request payload for the user-level Lambdas. The invoker builds the request body from
         * these fields, so renaming one changes what the function receives. Callers fill only the
         * fields a call needs and leave the rest null or 0; for example, getMyUserDataNative sets
         * only UserId and DebugMode.
         */
        class UserData {
            String UserId;
            String Name;
            int ItemId1;
            int ItemId2;
            int DebugMode;
        }

        /**
         * Payload for the calls that name another user by PairId, which is a String here even
         * though HCPairing's key and checkPairingStatusNative use an int.
         */
        class PairingData {
            String UserId;
            String Name;
            String PairId;
            int DebugMode;
        }

        /**
         * Each method returns the function's response as a String, which the callers pass
         * unchanged to a native success callback. A function-side error surfaces as
         * LambdaFunctionException.
         */
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:CreatePairingIdWorld")
        String CreatePairingIdDev(UserData _userData);
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:CreatePairingIdWorld", qualifier = "PROD_V1")
        String CreatePairingId(UserData _userData);

        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCRegisterUserForHunterGroupWorld")
        String HCRegisterUserForHunterGroupDev(UserData _userData);
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCRegisterUserForHunterGroupWorld", qualifier = "PROD_V1")
        String HCRegisterUserForHunterGroup(UserData _userData);

        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCListFriendWorld")
        String HCListFriendDev(UserData _userData);
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCListFriendWorld", qualifier = "PROD_V1")
        String HCListFriend(UserData _userData);

        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCUpdateUserDataWorld")
        String HCUpdateUserDataDev(UserData _userData);
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCUpdateUserDataWorld", qualifier = "PROD_V1")
        String HCUpdateUserData(UserData _userData);

        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:FindPairUserIdWorld")
        String FindPairUserIdDev(PairingData _form);
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:FindPairUserIdWorld", qualifier = "PROD_V1")
        String FindPairUserId(PairingData _form);

        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCGetUserDataWorld")
        String HCGetUserDataDev(UserData _userData);
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCGetUserDataWorld", qualifier = "PROD_V1")
        String HCGetUserData(UserData _userData);

        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCRemoveFriendWorld")
        String HCRemoveFriendDev(PairingData _form);
        @LambdaFunction(functionName = "arn:aws:lambda:ap-northeast-1:123456789012:function:HCRemoveFriendWorld", qualifier = "PROD_V1")
        String HCRemoveFriend(PairingData _form);
    }

    /**
     * Requests a new pairing id for the user. The returned String goes to didGetPairingId, and any
     * exception goes to didGetPairingIdFailed.
     */
    public static void getPairingIdNative(String _userId, String _userName, int _debug) {
        // A fresh proxy per call; building it makes no network request, which happens only in
        // doInBackground.
        final UserDataInterface myInterface = lambdaInvokerFactory.build(UserDataInterface.class);

        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.UserId = _userId;
        userData.Name = _userName;
        userData.DebugMode = _debug;

        // Declared as a local class so that doInBackground can read the effectively final _debug
        // and myInterface. The payload itself still arrives through execute as _params[0].
        class MyAsyncTask extends AsyncTask<UserDataInterface.UserData, Void, String>
        {
            @Override
            protected String doInBackground(UserDataInterface.UserData... _params) {
                // Runs off the main thread. Only a _debug of exactly 1 picks the Dev method, so 0
                // or 2 both call the PROD_V1 alias.
                try {
                    if (_debug == 1) {
                        return myInterface.CreatePairingIdDev(_params[0]);
                    } else {
                        return myInterface.CreatePairingId(_params[0]);
                    }
                }
                catch (LambdaFunctionException lambdaFunctionException) {
                    // Failure callbacks fire here, on the AsyncTask worker thread, while success
                    // callbacks fire from onPostExecute on the main thread, so the native side
                    // receives the two outcomes on different threads.
                    FirebaseCrashlytics.getInstance().recordException(lambdaFunctionException);
                    Log.e(logTag, "Failed to invoke getPairingIdNative", lambdaFunctionException);
                    didGetPairingIdFailed();
                    return null;
                }catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didGetPairingIdFailed();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // Null means doInBackground has already reported the failure, so returning here
                // avoids a second callback. A null returned by the Lambda itself also ends here,
                // and then neither callback fires.
                if (result == null) {
                    return;
                }
                didGetPairingId(result);
            }
        }

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        // execute returns at once; the outcome arrives later through the native callbacks.
        myAsyncTask.execute(userData);
    }

    /**
     * Registers the user with the hunter-group function. Success is signalled by
     * didRegisterUserData without the response text, which is discarded.
     */
    public static void registerUserDataNative(String _userId, String _userName, int _debug) {
        final UserDataInterface myInterface = lambdaInvokerFactory.build(UserDataInterface.class);

        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.UserId = _userId;
        userData.DebugMode = _debug;
        userData.Name = _userName;

        class MyAsyncTask extends AsyncTask<UserDataInterface.UserData, Void, String>
        {
            @Override
            protected String doInBackground(UserDataInterface.UserData... _params) {
                try {
                    if (_debug == 1) {
                        return myInterface.HCRegisterUserForHunterGroupDev(_params[0]);
                    } else {
                        return myInterface.HCRegisterUserForHunterGroup(_params[0]);
                    }
                }
                catch (LambdaFunctionException lambdaFunctionException) {
                    FirebaseCrashlytics.getInstance().recordException(lambdaFunctionException);
                    Log.e(logTag, "Failed to invoke HCRegisterUserForHunterGroup", lambdaFunctionException);
                    didRegisterUserDataFailed();
                    return null;
                }catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didRegisterUserDataFailed();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    return;
                }
                didRegisterUserData();
            }
        }

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(userData);
    }

    /**
     * Fetches the user's own data by UserId and hands the response string to didGetMyUserData.
     */
    public static void getMyUserDataNative(String _userId, int _debug) {
        final UserDataInterface myInterface = lambdaInvokerFactory.build(UserDataInterface.class);

        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.UserId = _userId;
        userData.DebugMode = _debug;

        class MyAsyncTask extends AsyncTask<UserDataInterface.UserData, Void, String>
        {
            @Override
            protected String doInBackground(UserDataInterface.UserData... _params) {
                try {
                    if (_debug == 1) {
                        return myInterface.HCGetUserDataDev(_params[0]);
                    } else {
                        return myInterface.HCGetUserData(_params[0]);
                    }
                }
                catch (LambdaFunctionException lambdaFunctionException) {
                    FirebaseCrashlytics.getInstance().recordException(lambdaFunctionException);
                    Log.e(logTag, "Failed to invoke getPairingIdNative", lambdaFunctionException);
                    didGetMyUserDataFailed();
                    return null;
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didGetMyUserDataFailed();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    return;
                }
                didGetMyUserData(result);
            }
        }

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(userData);
    }

    /**
     * Sends the name and two item ids to the update function: _tag travels as ItemId1 and _medal
     * as ItemId2. It separates a function-reported error, passed as text to
     * didUpdateUserDataFailed, from every other failure, which is reported through
     * didUpdateUserDataException.
     */
    public static void updateUserDataNative(String _userId, String _userName, int _tag, int _medal, int _debug) {
        final UserDataInterface myInterface = lambdaInvokerFactory.build(UserDataInterface.class);

        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.UserId = _userId;
        userData.Name = _userName;
        userData.ItemId1 = _tag;
        userData.ItemId2 = _medal;
        userData.DebugMode = _debug;

        class MyAsyncTask extends AsyncTask<UserDataInterface.UserData, Void, String> {
            @Override
            protected String doInBackground(UserDataInterface.UserData... _params) {
                try {
                    if (_debug == 1) {
                        return myInterface.HCUpdateUserDataDev(_params[0]);
                    } else {
                        return myInterface.HCUpdateUserData(_params[0]);
                    }
                } catch (LambdaFunctionException lambdaFunctionException) {
                    FirebaseCrashlytics.getInstance().recordException(lambdaFunctionException);
                    try {
                        // The exception details are read as a JSON object whose errorMessage field
                        // holds the function's error text. If the details are not a JSON object,
                        // or lack that field, a JSONException sends the outcome to the generic
                        // exception callback instead.
                        final JSONObject detailsJson = new JSONObject(lambdaFunctionException.getDetails());
                        final String errorMessage = detailsJson.getString("errorMessage");
                        didUpdateUserDataFailed(errorMessage);
                    } catch (JSONException exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception);
                        exception.printStackTrace();
                        didUpdateUserDataException();
                    }
                    return null;
                } catch (AmazonServiceException exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didUpdateUserDataException();
                    return null;
                } catch (AmazonClientException exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didUpdateUserDataException();
                    return null;
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didUpdateUserDataException();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    return;
                }
                didUpdateUserData(result);
            }
        }

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(userData);
    }

    /**
     * Lists the user's friends and passes the response string to didGetFriendList.
     */
    public static void getFriendListNative(String _userId, int _debug) {
        Log.d(logTag, "call getFriendListNativeだよ");

        final UserDataInterface myInterface = lambdaInvokerFactory.build(UserDataInterface.class);

        final UserDataInterface.UserData userData = new UserDataInterface.UserData();
        userData.UserId = _userId;
        userData.DebugMode = _debug;

        class MyAsyncTask extends AsyncTask<UserDataInterface.UserData, Void, String>
        {
            @Override
            protected String doInBackground(UserDataInterface.UserData... _params) {
                try {
                    if (_debug == 1) {
                        return myInterface.HCListFriendDev(_params[0]);
                    } else {
                        return myInterface.HCListFriend(_params[0]);
                    }
                }
                catch (LambdaFunctionException lambdaFunctionException) {
                    FirebaseCrashlytics.getInstance().recordException(lambdaFunctionException);
                    Log.e(logTag, "Failed to invoke getFriendListNative", lambdaFunctionException);
                    didGetFriendListFailed();
                    return null;
                }catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    Log.e(logTag, "Failed to invoke getFriendListNative with unknown exception", exception);
                    didGetFriendListFailed();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    return;
                }
                didGetFriendList(result);
            }
        }

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(userData);
    }

    /**
     * Looks up the user paired with _pairId and sends _originalUserName as Name. Error handling
     * matches updateUserDataNative: didGetPairingUserDataFailed receives the function's
     * errorMessage text, and any other failure goes to didGetPairingUserDataException.
     */
    public static void getPairingUserDataNative(String _pairId, String _userId, String _originalUserName, int _debug) {
        final UserDataInterface myInterface = lambdaInvokerFactory.build(UserDataInterface.class);

        final UserDataInterface.PairingData pairingData = new UserDataInterface.PairingData();
        pairingData.PairId = _pairId;
        pairingData.UserId = _userId;
        pairingData.Name = _originalUserName;
        pairingData.DebugMode = _debug;

        class MyAsyncTask extends AsyncTask<UserDataInterface.PairingData, Void, String> {
            @Override
            protected String doInBackground(UserDataInterface.PairingData... _params) {
                try {
                    if (_debug == 1) {
                        return myInterface.FindPairUserIdDev(_params[0]);
                    } else {
                        return myInterface.FindPairUserId(_params[0]);
                    }
                } catch (LambdaFunctionException lambdaFunctionException) {
                    try {
                        // Same parsing as in updateUserDataNative: a details string that is not a
                        // JSON object with errorMessage falls through to the exception callback.
                        final JSONObject detailsJson = new JSONObject(lambdaFunctionException.getDetails());
                        final String errorMessage = detailsJson.getString("errorMessage");
                        didGetPairingUserDataFailed(errorMessage);
                    } catch (JSONException exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception);
                        exception.printStackTrace();
                        didGetPairingUserDataException();
                    }
                    return null;
                } catch (AmazonServiceException amazonServiceException) {
                    FirebaseCrashlytics.getInstance().recordException(amazonServiceException);
                    didGetPairingUserDataException();
                    return null;
                } catch (AmazonClientException amazonClientException) {
                    FirebaseCrashlytics.getInstance().recordException(amazonClientException);
                    didGetPairingUserDataException();
                    return null;
                } catch(Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didGetPairingUserDataException();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    return;
                }
                didGetPairingUserData(result);
            }
        }

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(pairingData);
    }

    /**
     * Asks the remove-friend function to drop the link between _userId and _pairId. As with
     * registration, success carries no data.
     */
    public static void removeFriendNative(String _userId, String _pairId, int _debug) {
        final UserDataInterface myInterface = lambdaInvokerFactory.build(UserDataInterface.class);

        final UserDataInterface.PairingData pairingData = new UserDataInterface.PairingData();
        pairingData.UserId = _userId;
        pairingData.PairId = _pairId;
        pairingData.DebugMode = _debug;

        class MyAsyncTask extends AsyncTask<UserDataInterface.PairingData, Void, String>
        {
            @Override
            protected String doInBackground(UserDataInterface.PairingData... _params) {
                try {
                    if (_debug == 1) {
                        return myInterface.HCRemoveFriendDev(_params[0]);
                    } else {
                        return myInterface.HCRemoveFriend(_params[0]);
                    }
                }
                catch (LambdaFunctionException lambdaFunctionException) {
                    FirebaseCrashlytics.getInstance().recordException(lambdaFunctionException);
                    didRemoveFriendFailed();
                    return null;
                }catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    didRemoveFriendFailed();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    return;
                }
                didRemoveFriend();
            }
        }

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(pairingData);
    }

    /**
     * Reads the HCPairing item for _pairId synchronously and reports through didCheckPairingStatus
     * before returning. Only an IsUsed of exactly 1 yields true with the stored PairUserName. A
     * missing item or any other IsUsed, such as 0 or 2, yields false with an empty name.
     */
    public static void checkPairingStatusNative(int _pairId, int _debug) {
        // A new mapper per call over the shared client, which initCognito must already have set.
        final DynamoDBMapper dynamoDbMapper = new DynamoDBMapper(dynamoDbClient);
        HCPairing pairingItem = null;
        try {
            pairingItem = dynamoDbMapper.load(HCPairing.class, _pairId);
        } catch (AmazonClientException amazonClientException) {
            // A failed lookup is reported as not used.
            FirebaseCrashlytics.getInstance().recordException(amazonClientException);
        }

        if (pairingItem == null) {
            didCheckPairingStatus(false, "");
        } else if (pairingItem.getIsUsed() == 1) {
            didCheckPairingStatus(true, pairingItem.getPairUserName());
        } else {
            didCheckPairingStatus(false, "");
        }
    }

    /**
     * Deletes the item whose hash key is _pairId; only the key needs to be set on the object
     * passed to delete. A failure is recorded but not reported to the native side, and success has
     * no callback either.
     */
    public static void deletePairingDataNative(int _pairId, int _debug) {
        final DynamoDBMapper dynamoDbMapper = new DynamoDBMapper(dynamoDbClient);

        final HCPairing pairingItem = new HCPairing();
        pairingItem.setPairId(_pairId);

        try {
            dynamoDbMapper.delete(pairingItem);
        } catch (AmazonClientException amazonClientException) {
            FirebaseCrashlytics.getInstance().recordException(amazonClientException);
        }
    }

    /**
     * Implemented in native code. Each name and signature must match its native definition, or the
     * first call throws UnsatisfiedLinkError.
     */
    private static native void didGetPairingId(String _pairId);
    private static native void didGetPairingIdFailed();

    private static native void didRegisterUserData();
    private static native void didRegisterUserDataFailed();

    private static native void didRemoveFriend();
    private static native void didRemoveFriendFailed();

    private static native void didGetFriendList(String _friendListJson);
    private static native void didGetFriendListFailed();

    /**
     * _userId receives the whole response string of FindPairUserId.
     */
    private static native void didGetPairingUserData(String _userId);
    private static native void didGetPairingUserDataException();
    private static native void didGetPairingUserDataFailed(String _error);

    private static native void didUpdateUserData(String _userDataJson);
    private static native void didUpdateUserDataFailed(String _error);
    private static native void didUpdateUserDataException();

    private static native void didCheckPairingStatus(boolean _isUsed, String _pairUserName);

    private static native void didGetMyUserData(String _userDataJson);
    private static native void didGetMyUserDataFailed();
}
