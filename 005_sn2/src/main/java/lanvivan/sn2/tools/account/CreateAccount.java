/*
 * Builds serialized account data from three properties files in the directory given as the only
 * command-line argument. main sets three system properties, then runs createUser, createGroup and
 * createRole in that order; each reads its own properties file, takes the comma-separated ids
 * under "List", reads "<id>.<Field>" keys for each id, fills a container and puts it in a HashMap
 * keyed by its Name. saveFile then writes each map with Java serialization to UserInfo, GroupInfo
 * or RoleInfo in the same directory. Each step catches its own failures, so a bad file or entry
 * never stops the steps after it.
 */
package lanvivan.sn2.tools.account;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Properties;

import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcSecureUty;
import lanvivan.sn2.com.utility.account.SJcRoleInfoContainer;
import lanvivan.sn2.com.utility.account.SJcUserGroupInfoContainer;
import lanvivan.sn2.com.utility.account.SJcUserInfoContainer;

public class CreateAccount {
    private static final String FILE_PROP_USER    = "UserInfo.properties";
    private static final String FILE_PROP_GROUP   = "GroupInfo.properties";
    private static final String FILE_PROP_ROLE    = "RoleInfo.properties";

    public static void main(String[] args) {
        // The path segments are joined straight onto SJcEnvUty.getSnBasePath() with backslashes
        // and no separator of their own, so the result relies on the form that base path is
        // returned in.
        System.setProperty("SN_DataPath", SJcEnvUty.getSnBasePath()+"san\\SN2\\SN2Files" );
        System.setProperty("SN_EnvFile", SJcEnvUty.getSnBasePath()+"san\\SN2\\SN2Files\\data\\base\\setting\\system\\properties\\SN2_Startup.properties" );
        System.setProperty("SN_EnvFileV", SJcEnvUty.getSnBasePath()+"san\\SN2\\SN2Files\\data\\base\\setting\\system\\properties\\SN2_StartupV.properties" );

        // Exactly one non-empty argument is accepted; no arguments, two arguments or "" all print
        // "Parameter is Invalid." and write nothing.
        if (args.length == 1 && !args[0].equals("")) {
            createUser(args[0]);
            createGroup(args[0]);
            createRole(args[0]);
            System.out.println("normal end.");
        } else {
            System.out.println("Parameter is Invalid.");
        }
    }
    private static void createUser(String szDirectory) {
        FileInputStream fileInputStream = null;
        try {
            HashMap<String, SJcUserInfoContainer> mpData = new HashMap<String, SJcUserInfoContainer>();
            Properties prop = new Properties();
            fileInputStream = new FileInputStream(szDirectory + "/" + FILE_PROP_USER);
            prop.load(fileInputStream);


            // A missing or empty List is thrown to the outer catch, so saveFile is never reached
            // and any UserInfo file already present stays as it was.
            String list = prop.getProperty("List");
            if(isEmpty(list)){
                throw new Exception();
            }
            // Ids are split on commas without trimming, so "u1, u2" looks up keys starting " u2."
            // rather than "u2.".
            String[] arylist = list.split(",");
            for(int i = 0; i < arylist.length; i++ ){
                try {
                    String Key = arylist[i] + ".";
                    String name = prop.getProperty(Key +"Name");
                    String type = prop.getProperty(Key +"Type");
                    String auth = prop.getProperty(Key +"AuthPattern");
                    String pass = prop.getProperty(Key +"Password");
                    String group = prop.getProperty(Key +"UserGroup");
                    String enable = prop.getProperty(Key +"Enable");
                    // All six fields are required; one missing or empty field skips only this id,
                    // with "[USER]Insert Error." and the id printed, and the loop moves on.
                    if(isEmpty(name) || isEmpty(type) || isEmpty(auth) || isEmpty(pass) || isEmpty(group) || isEmpty(enable)){
                        throw new Exception();
                    }
                    String[] arygroup = group.split(",");

                    String hashpass = "";
                    // Only AuthPattern "1" stores a hash of the password; any other pattern stores
                    // an empty string, though Password must still be present to pass the check
                    // above.
                    if(auth.equals("1")){
                        hashpass = SJcSecureUty.getHashValueStringHex(pass);
                    }

                    SJcUserInfoContainer clsData = new SJcUserInfoContainer();
                    clsData.setUserName(name);
                    clsData.setType(type);
                    clsData.setAuthPtn(auth);
                    clsData.setPassword(hashpass);
                    clsData.setGrpName(arygroup);
                    clsData.setEnable(enable);
                    // Entries are keyed by Name, not by list id, so two ids with the same Name
                    // leave only the later one in the map.
                    mpData.put(name, clsData);
                } catch (Exception ex) {
                    System.out.println("[USER]Insert Error. (" + arylist[i] + ")");
                }
            }

            // The map is written even when every entry failed, giving a file that holds an empty
            // map.
            saveFile(szDirectory,"UserInfo",mpData);


        }catch (Exception ex) {
            System.out.println("UserInfo not Creating.");
        }finally {
            // An error while closing the input is ignored, so it cannot hide the outcome already
            // printed.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static void createGroup(String szDirectory) {
        FileInputStream fileInputStream = null;
        try {
            HashMap<String, SJcUserGroupInfoContainer> mpData = new HashMap<String, SJcUserGroupInfoContainer>();
            Properties prop = new Properties();
            fileInputStream = new FileInputStream(szDirectory + "/" + FILE_PROP_GROUP);
            prop.load(fileInputStream);

            String list = prop.getProperty("List");
            if(isEmpty(list)){
                throw new Exception();
            }
            String[] arylist = list.split(",");
            for(int i = 0; i < arylist.length; i++ ){
                try {
                    String Key = arylist[i] + ".";
                    String name = prop.getProperty(Key +"Name");
                    String type = prop.getProperty(Key +"Type");
                    String role = prop.getProperty(Key +"Role");
                    String resource = prop.getProperty(Key +"Resource");
                    String resourceID = prop.getProperty(Key +"ResourceID");
                    String allresource = prop.getProperty(Key +"AllResource");

                    // Resource, ResourceID and AllResource are not checked here; a missing
                    // AllResource or ResourceID makes the equals or isEmpty call below throw a
                    // NullPointerException, which skips this id through the per-entry catch.
                    if(isEmpty(name) || isEmpty(type) || isEmpty(role) ){
                        throw new Exception();
                    }
                    String[] aryrole = role.split(",");
                    boolean allflg = false;
                    // Only the exact value "1" marks the group as covering all resources; "true"
                    // or " 1" leave it false.
                    if (allresource.equals("1")){
                        allflg = true;
                    }

                    SJcUserGroupInfoContainer clsData = new SJcUserGroupInfoContainer();
                    clsData.setGroupName(name);
                    clsData.setType(type);
                    clsData.setRoleName(aryrole);
                    clsData.setAllRsrcGroup(allflg);

                    // The resource-name setter is called only when Resource has a value, so
                    // otherwise the container keeps whatever default it starts with.
                    if(!isEmpty(resource)){
                        String[] aryresource = resource.split(",");
                        clsData.setRsrcName(aryresource);
                    }

                    // Flag per resource group ID listed in ResourceID
                    boolean[] bRsrcGpID = new boolean[1024];
                    // Each id must parse as an int from 0 to 1023; "3,10" sets flags 3 and 10,
                    // while "1024", "-1" or "a" throws and skips the whole group. An empty value
                    // leaves every flag false.
                    if(!resourceID.isEmpty()){
                        String[] aryresource = resourceID.split(",");
                        for(int j = 0; j < aryresource.length; j++) {
                            bRsrcGpID[Integer.parseInt(aryresource[j])] = true;
                        }
                    }
                    clsData.setRsrcGroupMap(bRsrcGpID);
                    mpData.put(name, clsData);
                } catch (Exception ex) {
                    System.out.println("[GROUP]Insert Error. (" + arylist[i] + ")");
                }
            }

            // Saving happens once after the loop, so one bad group never blocks the others from
            // being written.
            saveFile(szDirectory,"GroupInfo",mpData);

        }catch (Exception ex) {
            System.out.println("GroupInfo not Creating.");
        }finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static void createRole(String szDirectory) {
        FileInputStream fileInputStream = null;
        try {
            HashMap<String, SJcRoleInfoContainer> mpData = new HashMap<String, SJcRoleInfoContainer>();
            Properties prop = new Properties();
            fileInputStream = new FileInputStream(szDirectory + "/" + FILE_PROP_ROLE);
            prop.load(fileInputStream);


            String list = prop.getProperty("List");
            if(isEmpty(list)){
                throw new Exception();
            }
            String[] arylist = list.split(",");
            for(int i = 0; i < arylist.length; i++ ){
                try {
                    String Key = arylist[i] + ".";
                    String name = prop.getProperty(Key +"Name");
                    String type = prop.getProperty(Key +"Type");
                    // The key is spelled with a lowercase "authorityBitMap", and its value is
                    // stored as the raw string without any parsing.
                    String bitmap = prop.getProperty(Key +"authorityBitMap");
                    if(isEmpty(name) || isEmpty(type) || isEmpty(bitmap)){
                        throw new Exception();
                    }

                    SJcRoleInfoContainer clsData = new SJcRoleInfoContainer();
                    clsData.setRoleName(name);
                    clsData.setType(type);
                    clsData.setBitmap(bitmap);
                    mpData.put(name, clsData);
                } catch (Exception ex) {
                    System.out.println("[ROLE]Insert Error. (" + arylist[i] + ")");
                }
            }

            saveFile(szDirectory,"RoleInfo",mpData);


        }catch (Exception ex) {
            System.out.println("RoleInfo not Creating.");
        }finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * The output file has no extension and is overwritten if it exists; any error is rethrown so
     * the caller's outer catch prints its "not Creating" message.
     */
    private static void saveFile(String dir, String file, HashMap data)  throws Exception{
        String path = dir + "/" + file;
        FileOutputStream outFile = null;
        try {
            outFile = new FileOutputStream(path);
            ObjectOutputStream outObject = new ObjectOutputStream(outFile);
            outObject.writeObject(data);
            // Closing the ObjectOutputStream flushes the serialized map and closes outFile too;
            // the second close in finally then has no further effect.
            outObject.close();
        }catch (Exception ex) {
            throw ex;
        }finally {
            try {
                if (outFile != null) {
                    outFile.close();
                }
            } catch (IOException e) {
                // A close failure is passed up like a write failure, so the caller reports the
                // file as not created.
                throw e;
            }
        }
    }


    /**
     * Only null and "" count as empty; a value of spaces passes every required-field check.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }
}
