/*
 * Exercises the three AWS-backed managers: backup ids and passwords, the per-device backup flag,
 * and pairing users. Lambda-backed calls report to the game side later, from other threads, so
 * those tests wait for the last expected callback and then compare the whole record.
 * DynamoDB-backed checks return their answer directly, and table() lets a test read or write the
 * same tables. Calling initCognito("bad-pool") makes the service unreachable, and the tests then
 * check what each manager reports or returns. Each test uses its own ids, such as b16 or d18, so
 * the tests do not see each other's items.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import jp.welmefen.cocos2dxutils.AwsForBackupManager;
import jp.welmefen.cocos2dxutils.AwsForPairingManager;
import jp.welmefen.cocos2dxutils.AwsManager;

import org.junit.Test;

public class AwsTest extends AppTestBase {
    /**
     * The identity pool every manager is initialised with, and the one table() uses, so the test
     * and the managers reach the same tables.
     */
    static final String POOL = "ap-northeast-1:00000000-0000-0000-0000-000000000000";

    /** What the server stand-in answers for function fn under qualifier q. */
    static String echo(String fn, String q, String payload) {
        // For example, echo("HCBackup", "PROD_V2_4_2", "{}") gives a functionName ending in
        // "function:HCBackupWorld", that qualifier, and the payload {} inserted as raw JSON, not
        // quoted.
        return "{\"functionName\":\"arn:aws:lambda:ap-northeast-1:123456789012:function:" + fn
                + "World\",\"qualifier\":\"" + q + "\",\"payload\":" + payload + "}";
    }

    /** The service's tables, as the server side sees them. */
    DynamoDBMapper table() {
        // Uses the same pool and the same Tokyo region as the managers, so items saved here are
        // the ones the managers read.
        return new DynamoDBMapper(new AmazonDynamoDBClient(
                new CognitoCachingCredentialsProvider(activity, POOL, Regions.AP_NORTHEAST_1)));
    }

    static void backupAll(String id) {
        // All five calls go through Lambda and return at once, and their results reach the game
        // side later, in this order.
        AwsForBackupManager.backupStart(id);
        AwsForBackupManager.checkBackupIdForAwsExist(id);
        AwsForBackupManager.checkBackupIdAndPasswordMatch(id, "pw");
        AwsForBackupManager.registerPassword(id, "pw");
        AwsForBackupManager.getBackupRestoreURL(id);
    }

    static void pairAll(String user, int debug) {
        // Seven Lambda calls with one user and debug flag; only getPairingUserDataNative also
        // sends the pair id "p".
        AwsForPairingManager.getPairingIdNative(user, "bob", debug);
        AwsForPairingManager.registerUserDataNative(user, "bob", debug);
        AwsForPairingManager.getMyUserDataNative(user, debug);
        AwsForPairingManager.updateUserDataNative(user, "bob", 3, 4, debug);
        AwsForPairingManager.getFriendListNative(user, debug);
        AwsForPairingManager.getPairingUserDataNative("p", user, "bob", debug);
        AwsForPairingManager.removeFriendNative(user, "p", debug);
    }

    @Test
    public void backupIdExistsOnceRegistered() {
        AwsForBackupManager.initCognito(POOL);
        // checkBackupIdExist and registerBackupId work on the table directly and need no wait.
        assertFalse(AwsForBackupManager.checkBackupIdExist("b16"));
        AwsForBackupManager.registerBackupId("b16");
        assertTrue(AwsForBackupManager.checkBackupIdExist("b16"));
    }

    @Test
    public void backupCallsAnswerFromTheProdFunctionLater() throws Exception {
        AwsForBackupManager.initCognito(POOL);
        GameSide.calls.clear();
        backupAll("b17");
        // Nothing has been reported yet when the calls return, which shows the results come later
        // and must be waited for.
        assertTrue(calls().isEmpty());
        // Every backup function is called with the PROD_V2_4_2 qualifier; backupStart and
        // getBackupRestoreURL also send the app version and OS type, while the two checks send
        // only their own fields.
        String q = "PROD_V2_4_2", full = "{\"backupId\":\"b17\",\"appVersion\":\"1.0\",\"osType\":\"Android\"}";
        String last = "didGetBackupRestoreURL(" + echo("HCBackupRestore", q, full) + ")";
        waitFor(last);
        // A successful password registration reports no payload, unlike the other four calls.
        assertEquals(asList("didGetBackupURL(" + echo("HCBackup", q, full) + ")",
                "didCheckBackupIdExist(" + echo("HCBackupIdCheck", q, "{\"backupId\":\"b17\"}") + ")",
                "didCheckBackupIdAndPassword(" + echo("HCBackupIdAndPasswordCheck", q,
                        "{\"backupId\":\"b17\",\"password\":\"pw\"}") + ")",
                "didRegisterPassword()", last), calls());
    }

    @Test
    public void backupFlagIsInactiveOnlyWhenChangedOff() {
        // Trace: an unknown device reads 0, a registered one still reads 0, and only after
        // changeBackupFlag(…, false) does it read 99.
        assertFalse(AwsManager.checkDeviceIDExist("d18"));
        assertEquals(0, AwsManager.checkBackupFlag("d18"));
        AwsManager.registerDeviceIDToDDB("d18");
        assertTrue(AwsManager.checkDeviceIDExist("d18"));
        assertEquals(0, AwsManager.checkBackupFlag("d18"));
        AwsManager.changeBackupFlag("d18", false);
        assertEquals(99, AwsManager.checkBackupFlag("d18"));
        // The stored item has a creation time filled in, read straight from the table.
        assertNotNull(table().load(AwsManager.BackupFlag.class, "d18").getCreatedAt());

        // Unreachable: nothing throws into the game; the flag check is skipped and nothing is found.
        AwsManager.initCognito("bad-pool");
        // With the bad pool, the register and change calls throw nothing into the test, and d18
        // stored earlier now reads as 0 and as not existing.
        AwsManager.registerDeviceIDToDDB("d18b");
        AwsManager.changeBackupFlag("d18", false);
        assertEquals(0, AwsManager.checkBackupFlag("d18"));
        assertFalse(AwsManager.checkDeviceIDExist("d18"));
    }

    @Test
    public void pairingCallsAnswerFromProdV1() throws Exception {
        AwsForPairingManager.initCognito(POOL);
        GameSide.calls.clear();
        pairAll("u19", 0);
        waitFor("didRemoveFriend()");
        // Payload pieces: u opens the object with the user id, n adds the name, and i closes it
        // with both item ids and DebugMode set to 0.
        String P = "PROD_V1", u = "{\"UserId\":\"u19\",", n = u + "\"Name\":\"bob\",",
                i = "\"ItemId1\":0,\"ItemId2\":0,\"DebugMode\":0}";
        // With debug 0, every pairing function is called with the PROD_V1 qualifier.
        assertEquals(asList("didGetPairingId(" + echo("CreatePairingId", P, n + i) + ")",
                "didRegisterUserData()",
                "didGetMyUserData(" + echo("HCGetUserData", P, u + i) + ")",
                "didUpdateUserData(" + echo("HCUpdateUserData", P,
                        n + "\"ItemId1\":3,\"ItemId2\":4,\"DebugMode\":0}") + ")",
                "didGetFriendList(" + echo("HCListFriend", P, u + i) + ")",
                "didGetPairingUserData(" + echo("FindPairUserId", P,
                        n + "\"PairId\":\"p\",\"DebugMode\":0}") + ")",
                "didRemoveFriend()"), calls());
    }

    @Test
    public void pairingStatusReadsAndDeletesTheTableItem() {
        AwsForPairingManager.initCognito(POOL);
        DynamoDBMapper table = table();
        // One object is saved twice, so the table gets an unused item 21 and then a used item 20
        // with a partner name.
        AwsForPairingManager.HCPairing item = new AwsForPairingManager.HCPairing();
        item.setPairId(21);
        table.save(item);
        item.setPairId(20);
        item.setIsUsed(1);
        item.setPairUserName("bob");
        table.save(item);
        GameSide.calls.clear();
        // The status is reported before the call returns, so no wait is needed: item 20 gives true
        // with its name, and item 21 gives false with an empty name.
        AwsForPairingManager.checkPairingStatusNative(20, 0);
        AwsForPairingManager.checkPairingStatusNative(21, 0);
        AwsForPairingManager.initCognito("bad-pool");
        // With the bad pool the check reports false, and the delete reports nothing, which is why
        // the record ends with only four entries.
        AwsForPairingManager.checkPairingStatusNative(20, 0);
        AwsForPairingManager.deletePairingDataNative(20, 0);
        AwsForPairingManager.initCognito(POOL);
        AwsForPairingManager.deletePairingDataNative(20, 0);
        // After the delete made with the right pool, item 20 is gone and its check reports false.
        AwsForPairingManager.checkPairingStatusNative(20, 0);
        assertEquals(asList("didCheckPairingStatus(true, bob)", "didCheckPairingStatus(false, )",
                "didCheckPairingStatus(false, )", "didCheckPairingStatus(false, )"), calls());
    }

    @Test
    public void backupFailuresAreReportedOnceAndABadPoolFindsNothing() throws Exception {
        AwsForBackupManager.initCognito(POOL);
        AwsForBackupManager.registerBackupId("b21");
        GameSide.calls.clear();
        // With an empty id, each of the five calls reports its own failure once, in order.
        backupAll("");
        AwsForBackupManager.initCognito("bad-pool");
        // With the bad pool, b21 from before is not found, and b22 is never stored, as the check
        // on it after switching back shows.
        assertFalse(AwsForBackupManager.checkBackupIdExist("b21"));
        AwsForBackupManager.registerBackupId("b22");
        AwsForBackupManager.backupStart("b21");
        AwsForBackupManager.initCognito(POOL);
        assertFalse(AwsForBackupManager.checkBackupIdExist("b22"));
        // Once the right pool is back, the same password call succeeds, which separates the
        // earlier failure from the id.
        AwsForBackupManager.registerPassword("b21", "pw");
        waitFor("didRegisterPassword()");
        assertEquals(asList("didFailedToGetBackupURL()", "didFailedCheckBackupIdExist()",
                "didFailedCheckBackupIdAndPassword()", "didFailedRegisterPassword()", "didFailedGetBackupRestoreURL()",
                "didFailedToGetBackupURL()", "didRegisterPassword()"), calls());
    }

    @Test
    public void pairingErrorsReportTheFunctionsMessageOrAFailure() throws Exception {
        AwsForPairingManager.initCognito(POOL);
        GameSide.calls.clear();
        // With an empty user id, most calls report a plain failure, but update and
        // getPairingUserData pass on the function's own message.
        pairAll("", 0);
        AwsForPairingManager.initCognito("bad-pool");
        // With the bad pool, these two report their Exception callbacks instead of a Failed one.
        AwsForPairingManager.updateUserDataNative("u", "bob", 1, 2, 0);
        AwsForPairingManager.getPairingUserDataNative("p", "u", "bob", 0);
        AwsForPairingManager.initCognito(POOL);
        AwsForPairingManager.registerUserDataNative("u", "bob", 0);
        waitFor("didRegisterUserData()");
        assertEquals(asList("didGetPairingIdFailed()", "didRegisterUserDataFailed()",
                "didGetMyUserDataFailed()", "didUpdateUserDataFailed(UserId is empty)", "didGetFriendListFailed()",
                "didGetPairingUserDataFailed(UserId is empty)", "didRemoveFriendFailed()",
                "didUpdateUserDataException()", "didGetPairingUserDataException()", "didRegisterUserData()"), calls());
    }

    @Test
    public void pairingDebugOneCallsTheUnqualifiedDevFunctions() throws Exception {
        AwsForPairingManager.initCognito(POOL);
        pairAll("u23", 1);
        waitFor("didRemoveFriend()");
        // With debug 1, the Lambda log should show all seven invocations with an empty qualifier,
        // matched as "invoke …World qualifier= payload".
        long dev = logs("Lambda").stream().filter(l -> l.matches("invoke \\S+World qualifier= payload.*")).count();
        assertEquals(7, dev);
    }
}
