/*
 * Wraps each backend endpoint in a method that posts caller-supplied data through an HttpHelper,
 * takes the endpoint address from the JNI singleton, and parses the reply JSON into ServiceDate.
 * updateAccounts adds a local step: once checkUpdateResult accepts the reply, it stores the
 * account version in shared preferences. saveLocalAccounts then sorts the account list into groups
 * keyed by ap id and region, encrypts each group's JSON and writes it to a LocalStore. Every
 * update attempt, successful or not, ends by saving an "UpdateLocalAccount" event with the outcome
 * and the time.
 */
package com.evtatix.demo.net;

import android.content.Context;

import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.common.util.LocalStore;
import com.evtatix.demo.common.util.NetUtil;
import com.evtatix.demo.core.SharedPrefsHelper;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.entity.Fields;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.jni.JNI;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceApi {

	private String tag = ServiceApi.class.getSimpleName();
	/**
	 * Every endpoint URL used below comes from this singleton.
	 */
	private JNI jni = JNI.getInstance();

    /**
     * Created once in the constructor and shared by every request this instance sends.
     */
    public HttpHelper http = null;

    public ServiceApi() {
        this.http = new HttpHelper();
    }


    /**
     * Posts the data unchanged and returns whatever JsonUtil builds from the reply text.
     */
    public ServiceDate requestActivate(String data) {
        DemoLogger.info(tag, "getActivate");
        String reponData = this.http.postData(true, jni.getActivateURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }

    /**
     * isOk becomes true only when the reply is non-empty, passes checkUpdateResult, and the final
     * write in saveLocalAccounts succeeds. A null or empty reply skips parsing, and parse or field
     * exceptions are only printed. In both cases the event below is still saved, with "fail".
     */
    public void updateAccounts(Context context, String data) {
        DemoLogger.info(tag, "getAccountUpdate");
        boolean isOk=false;
        String reponData = this.http.postData(true, jni.getAccountUpdateURL(), data);
        if(null!=reponData&&!"".equals(reponData)){
        	try {
        		ServiceDate reponseEntity = JsonUtil.fromJson(reponData, ServiceDate.class);
        		boolean clientAccountInfoIsNull =checkUpdateResult(context,reponseEntity);
        		if(clientAccountInfoIsNull) {
        			Fields mFields = reponseEntity.getFields();
        			// A null version object throws here; the catch below absorbs it, so nothing is
        			// stored and the event records fail.
        			String accountVersion  =mFields.getAccountVersion().toString().trim();
        			
        			
         			  DemoLogger.error(tag, "Local account data version:"+accountVersion+"/"+mFields.getClientAccountList().size());
        			  
        			  // The version is written before the account groups, so it is kept even when
        			  // saveLocalAccounts later returns false.
        			  SharedPrefsHelper.putString(context, "clientAccountsVersion", accountVersion);
        			  isOk=saveLocalAccounts(reponseEntity,context);
        		}
        		
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
            
        }

        // The event map and the saveEvent call each ask NetUtil for the current time separately.
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("UpdateLocalAccountTime", NetUtil.currentTime());
        if (isOk) {
            event.put("UpdateLocalAccount", "success");
        } else {
            event.put("UpdateLocalAccount", "fail");
        }
        AppUtils.saveEvent(context, "UpdateLocalAccount", event, NetUtil.currentTime());
    }
    
    /**
     * Accepts status 0 or 1. For either status it records the current time under
     * "KEY_UPDATE_LAST_TIME", even when fields are missing. The result is true only when fields
     * and its account list are both non-null, so true means the list is present.
     */
    public boolean checkUpdateResult(Context context, ServiceDate reponseEntity) {
        boolean clientAccountInfoIsNull =false;
        if (reponseEntity != null
                && (reponseEntity.getStatus() == 1
                || reponseEntity.getStatus() == 0)) {
            long time = System.currentTimeMillis();
            SharedPrefsHelper.putLong(context, "KEY_UPDATE_LAST_TIME", time);
             Fields mFields = reponseEntity.getFields();
                if (mFields != null && mFields.getClientAccountList() != null) {
                    clientAccountInfoIsNull=true;
                }
            }
        return clientAccountInfoIsNull;
    }

    // Groups the accounts by ap id and region and stores each group; the result is that of the last store attempted.
	public boolean saveLocalAccounts(ServiceDate reponseEntity, Context context) {
        // Each group is saved under its own key in this store, so groups are replaced one at a
        // time, not together.
        LocalStore mLocalStore = new LocalStore(context, WifiInConstants.DB_PATH_FORMAT);
        boolean flag = false;
        // Eighteen buckets. In each suffix the first digit is the ap id (1, 2, 3, 4, 6 or 7) and
        // the second is the region: 1 for nation, 2 for province, 3 for city. Accounts with any
        // other ap id or region are dropped.
        List<ClientAccount> ls_11=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_12=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_13=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_21=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_22=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_23=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_31=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_32=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_33=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_41=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_42=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_43=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_61=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_62=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_63=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_71=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_72=new ArrayList<ClientAccount>();
        List<ClientAccount> ls_73=new ArrayList<ClientAccount>();
        
        // A null entity leaves every bucket empty, so nothing is written and the method returns
        // false.
        if (reponseEntity != null) {
            try {
                // A null fields object, or a null region on some account, throws here or in the
                // loop. The catch only logs it, so accounts sorted before the failure are still
                // saved below.
                if (reponseEntity.getFields().getClientAccountList() != null
                        && reponseEntity.getFields().getClientAccountList().size() > 0) {
                    for (int i = 0; i < reponseEntity.getFields().getClientAccountList().size(); i++) {
                    	ClientAccount cAccount=reponseEntity.getFields().getClientAccountList().get(i);
                    	int apId=cAccount.getApid();
                    	String  region = cAccount.getRegion();
                        // The region match ignores case, so "City" and "CITY" both land in the
                        // city bucket. Each account matches at most one condition.
                        if(apId==1&&region.equalsIgnoreCase("nation")){
                        	ls_11.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==1&&region.equalsIgnoreCase("province")){
                        	ls_12.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==1&&region.equalsIgnoreCase("city")){
                        	ls_13.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==2&&region.equalsIgnoreCase("nation")){
                        	ls_21.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==2&&region.equalsIgnoreCase("province")){
                        	ls_22.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==2&&region.equalsIgnoreCase("city")){
                        	ls_23.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==3&&region.equalsIgnoreCase("nation")){
                        	ls_31.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==3&&region.equalsIgnoreCase("province")){
                        	ls_32.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==3&&region.equalsIgnoreCase("city")){
                        	ls_33.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        
                        if(apId==4&&region.equalsIgnoreCase("nation")){
                        	ls_41.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==4&&region.equalsIgnoreCase("province")){
                        	ls_42.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==4&&region.equalsIgnoreCase("city")){
                        	ls_43.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        
                        if(apId==6&&region.equalsIgnoreCase("nation")){
                        	ls_61.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==6&&region.equalsIgnoreCase("province")){
                        	ls_62.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==6&&region.equalsIgnoreCase("city")){
                        	ls_63.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        
                        if(apId==7&&region.equalsIgnoreCase("nation")){
                        	ls_71.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==7&&region.equalsIgnoreCase("province")){
                        	ls_72.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                        if(apId==7&&region.equalsIgnoreCase("city")){
                        	ls_73.add(reponseEntity.getFields().getClientAccountList().get(i));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DemoLogger.error(tag,"====出异常了====="+e.toString());
            }
        }
		// Each non-empty group is turned into JSON, passed through AppUtils.encryptViaJni with
		// false, and saved under "localAccount_" plus the suffix. Empty groups are skipped, so an
		// earlier value stored under that key is left as it was.
		if(ls_11.size()>0){
		 String localAccount=JsonUtil.toJson(ls_11);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         // flag is overwritten by every save. For example, if group 11 saves and group 23 then
         // fails, the method returns false even though group 11 was stored.
         flag = mLocalStore.saveString("localAccount_11", localAccount);
         if(flag){
         	// Successful saves are logged at error level with group and count, for example "1_1/3"
         	// for three accounts.
         	DemoLogger.error(tag,"1_1/"+ls_11.size());
         }
		}
		if(ls_12.size()>0){
		 String localAccount=JsonUtil.toJson(ls_12);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_12", localAccount);
           if(flag){
         		DemoLogger.error(tag,"1_2/"+ls_12.size());
             }
		}
		if(ls_13.size()>0){
		 String localAccount=JsonUtil.toJson(ls_13);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_13", localAccount);
       	  if(flag){
        		DemoLogger.error(tag,"1_3/"+ls_13.size());
            }
		}
		if(ls_21.size()>0){
		 String localAccount=JsonUtil.toJson(ls_21);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_21", localAccount);
       	  if(flag){
    	        DemoLogger.error(tag,"2_1/"+ls_21.size());
            }
		}
		if(ls_22.size()>0){
		 String localAccount=JsonUtil.toJson(ls_22);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_22", localAccount);
       	  if(flag){
    	        DemoLogger.error(tag,"2_2/"+ls_22.size());
            }
		}
		if(ls_23.size()>0){
		 String localAccount=JsonUtil.toJson(ls_23);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_23", localAccount);
       	  if(flag){
    	        DemoLogger.error(tag,"2_3/"+ls_23.size());
            }
		}
		
		// The ap id 3 groups follow the same pattern: serialize, encrypt, then save under
		// localAccount_31, _32 or _33.
		if(ls_31.size()>0){
		 String localAccount=JsonUtil.toJson(ls_31);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_31", localAccount);
       	  if(flag){
    	        DemoLogger.error(tag,"3_1/"+ls_31.size());
            }
		}
		if(ls_32.size()>0){
			 String localAccount=JsonUtil.toJson(ls_32);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_32", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"3_2/"+ls_32.size());
	            }
			}
		if(ls_33.size()>0){
			 String localAccount=JsonUtil.toJson(ls_33);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_33", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"3_3/"+ls_33.size());
	            }
			}		
		
		// The ap id 4 groups are written under localAccount_41, _42 and _43.
		if(ls_41.size()>0){
			 String localAccount=JsonUtil.toJson(ls_41);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_41", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"4_1/"+ls_41.size());
	            }
			}
		if(ls_42.size()>0){
			 String localAccount=JsonUtil.toJson(ls_42);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_42", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"4_2/"+ls_42.size());
	            }
			}
		if(ls_43.size()>0){
			 String localAccount=JsonUtil.toJson(ls_43);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_43", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"4_3/"+ls_43.size());
	            }
			}		
		
		
		// The ap id 6 groups are written under localAccount_61, _62 and _63; ap id 5 has no group.
		if(ls_61.size()>0){
			 String localAccount=JsonUtil.toJson(ls_61);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_61", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"6_1/"+ls_61.size());
	            }
			}
		if(ls_62.size()>0){
			 String localAccount=JsonUtil.toJson(ls_62);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_62", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"6_2/"+ls_62.size());
	            }
			}
		if(ls_63.size()>0){
			 String localAccount=JsonUtil.toJson(ls_63);
	         localAccount = AppUtils.encryptViaJni(localAccount, false);
	         flag = mLocalStore.saveString("localAccount_63", localAccount);
	       	  if(flag){
	    	        DemoLogger.error(tag,"6_3/"+ls_63.size());
	            }
			}		
		
		// The ap id 7 groups come last, so when present their save result decides the return
		// value.
		if(ls_71.size()>0){
		 String localAccount=JsonUtil.toJson(ls_71);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_71", localAccount);
         if(flag){
         	DemoLogger.error(tag,"7_1/"+ls_71.size());
         }
		}
		if(ls_72.size()>0){
		 String localAccount=JsonUtil.toJson(ls_72);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_72", localAccount);
           if(flag){
         		DemoLogger.error(tag,"7_2/"+ls_72.size());
             }
		}
		if(ls_73.size()>0){
		 String localAccount=JsonUtil.toJson(ls_73);
         localAccount = AppUtils.encryptViaJni(localAccount, false);
         flag = mLocalStore.saveString("localAccount_73", localAccount);
       	  if(flag){
        		DemoLogger.error(tag,"7_3/"+ls_73.size());
            }
		}		
		
    // If every group was empty, for example when the list held only ids outside 1 to 4, 6 and 7,
    // this stays false and updateAccounts records fail.
    return flag;
    }

    /**
     * Same pattern as requestActivate, using the login URL from the JNI singleton.
     */
    public ServiceDate requestUserLogin(String data) {
        DemoLogger.info(tag, "getUserLogin");
        String reponData = this.http.postData(true, jni.getUserLoginURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }


    public ServiceDate requestApAccount(String data) {
        DemoLogger.info(tag, "getApAccount");
        String reponData = this.http.postData(true, jni.getRetriveAccountURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }
    
    
    /**
     * Posts to the offline URL; the parsed reply is handed back without checking its status.
     */
    public ServiceDate requestLogout(String data) {
        DemoLogger.info(tag, "logoutClient");
        String reponData = this.http.postData(true, jni.getOfflineURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }

    /**
     * Posts to the heartbeat URL and parses the reply into ServiceDate.
     */
    public ServiceDate requestHeart(String data) {
        DemoLogger.info(tag, "sendHeart");
        String reponData = this.http.postData(true, jni.getSendHeartURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }

    public ServiceDate requestNotifyConnection(String data) {
        DemoLogger.info(tag, "getNotifyConnectionURL");
        String reponData = this.http.postData(true, jni.getNotifyConnectionURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }


    /**
     * Unlike the other requests, this returns the raw reply text without parsing it.
     */
    public String uploadApInfo(String data) {
        DemoLogger.info(tag, "upLoadApInfo");
        return this.http.postData(true, jni.getUpLoadApInfoURL(), data);
    }

    public ServiceDate requestRemainder(String data) {
        DemoLogger.info(tag, "getRemainder");
        String reponData = this.http.postData(true, jni.getRemainderURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }
    
    public ServiceDate uploadEvent(String data) {
        DemoLogger.info(tag, "uploadEvent");
        String eventUrl = jni.getUploadEventURL();
        if(!eventUrl.contains("?gzip"))		{
        	eventUrl = eventUrl+"?gzip";
        }
        String reponData = this.http.postData(true, eventUrl, data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }

    /**
     * The only request in this class that writes no log line before posting.
     */
    public ServiceDate requestAbnormalPortal(String data) {
        String reponData = this.http.postData(true, jni.getAbnormalPortalURL(), data);
        return JsonUtil.fromJson(reponData, ServiceDate.class);
    }
}
