/*
 * Keeps the list of saved login accounts in one encrypted file on disk. Construction locates or
 * creates the file, reads its text, turns the hex back into bytes, decrypts them with a key built
 * from Constants.User_File_Path and parses the JSON array into tempUserInfos. Each mutating call
 * changes that in-memory list, and saveFile then writes the whole list back as JSON, encrypted
 * with the same key and hex-encoded. The list keeps insertion order, so its last element is the
 * most recently added account.
 */
package com.game.sdk.db;

import android.content.Context;
import javax.crypto.SecretKey;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.bean.UserInfo;
import com.game.sdk.utils.AESUtils;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.FilesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginInfoFile {

    private File infoFile;
    private static UserLoginInfoFile instance;
    //保存用户登录的历史信息
    private ArrayList<tempUserInfo> tempUserInfos = new ArrayList<>();

    private UserLoginInfoFile(Context context) {
        // A missing or unreadable file is not fatal: exceptions are logged and the instance starts
        // with an empty list.
        try {
        	infoFile = FilesUtil.getDiskFileDir(context, Constants.User_File_Path);
        	if(!infoFile.exists()) {
        		infoFile.createNewFile();
        	}

        	String cryptoString = readFile();
            parseInfo(cryptoString);
        }catch(FileNotFoundException e) {
        	Log.e("catch", "err: ",e);
        }catch (Exception e) {
			Log.e("catch", "err: ",e);
		}
    }

    public static UserLoginInfoFile getInstance(Context context) {
    	// Always builds a new instance that re-reads and decrypts the file, so state from a
    	// previous instance is never reused.
    	instance = new UserLoginInfoFile(context);
    	return instance;
    }

	/**
	 * Produces two upper-case hex digits per byte; e.g. byte -1 masks to 255 and gives "FF", while
	 * byte 10 gives "a", is padded to "0a", then becomes "0A".
	 */
	private String bytesToHex(byte[] bArray) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bArray.length; i++) {
			int value = bArray[i] & 0xFF;
			String s = Integer.toHexString(value);
			if (s.length() == 1) {
				s = "0" + s;
			}
			sb.append(s.toUpperCase());
		}
		return sb.toString();
	}
	//解密用户信息
    private String decryptInfo(String cryptoString) {
        // Uses the same key source as encryptInfo, which is what lets a saved file be read back.
        SecretKey key = AESUtils.createKey(Constants.User_File_Path);
        byte[] decode = AESUtils.decrypt(key, hexToBytes(cryptoString));
        // A failed decrypt gives an empty string, which parseInfo treats as no saved accounts.
        if(decode==null){
        	return "";
        }
        return new  String( decode);
	}

    /**
     * Rewrites the whole file from tempUserInfos each time. Null entries are skipped, and each
     * account becomes {"userName":...,"password":...}, with JSONObject.quote escaping the values
     * and String.valueOf turning a null field into the text null.
     */
    private void saveFile(){
    	StringBuilder sb = new StringBuilder();
    	if(tempUserInfos!=null){
    		sb.append("[");
        	for (int i = 0; i < tempUserInfos.size(); i++) {
        		tempUserInfo userInfo = tempUserInfos.get(i);
        		if(userInfo!=null){
        			if(i>0){
        				sb.append(",");
        			}
	        		sb.append("{");
	        		sb.append("\"userName\":");
	        		sb.append(JSONObject.quote(String.valueOf(userInfo.getUserName())));
	        		sb.append(",");
	        		sb.append("\"password\":");
	        		sb.append(JSONObject.quote(String.valueOf(userInfo.getPassword())));
	        		sb.append("}");
        		}
				
			}
        	sb.append("]");
    	}else{
    		sb.append("[]");
    	}
    	
    	String info = sb.toString();
    	FileOutputStream outputStream  = null;
		try {
			String cryptoString =  encryptInfo(info);
			outputStream = new FileOutputStream(infoFile);
			outputStream.write(cryptoString.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e("catch", "err: ",e);
		}catch (Exception e) {
			Log.e("catch", "err: ",e);
		}finally{
			if(outputStream!=null){
				try {
					outputStream.close();
				} catch (IOException e) {
					Log.e("catch", "err: ",e);
				}
			}
		}
    }

    /**
     * Sizes the buffer with available() and reads the local file in a single call; on any error
     * the result is an empty string.
     */
    private String readFile(){
    	FileInputStream fileInputStream = null;
    	try {
			fileInputStream = new FileInputStream(infoFile);
			byte[] buffer = new byte[fileInputStream.available()];
			fileInputStream.read(buffer);
			return new String(buffer,"UTF-8");
		} catch (IOException e) {
			Log.e("catch", "err: ",e);
		}catch(Exception e){
			Log.e("catch", "err: ",e);
		}finally{
			if(fileInputStream!=null){
				try {
					fileInputStream.close();
				} catch (IOException e) {
					Log.e("catch", "err: ",e);
				}
			}
		}
    	return "";
    }

    //十六进制字符串转字节数组
	private static byte[] hexToBytes(String hexString) {
		try{
			if (hexString.length() < 1)
				return null;
			byte[] byteArray = new byte[hexString.length() / 2];
			for (int i = 0; i < hexString.length() / 2; i++) {
				byteArray[i] = (byte) ((Integer
						.parseInt(hexString.substring(i * 2, i * 2 + 1), 16) * 16) + (Integer
						.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16)));
			}
			return byteArray;
		}catch(Exception e){
			Log.e("catch", "err: ",e);
		}
		return null;
	}

	private String encryptInfo(String info) {

		// The plaintext is encoded with getBytes() in the platform default charset. An encryption
		// failure yields an empty string, so an empty file is written.
		SecretKey aesKey = AESUtils.createKey(Constants.User_File_Path);
		byte[] crypt = AESUtils.encrypt(aesKey, info.getBytes());
		if(crypt==null){
			return "";
		}
		return bytesToHex(crypt);
	}

	//解析保存的用户信息
    private void parseInfo(String decodeInfo){
    	try{
    		decodeInfo = decryptInfo(decodeInfo);
	    	if(!TextUtils.isEmpty(decodeInfo)){
	    		JSONArray jsonArray = new JSONArray(decodeInfo);
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			JSONObject  jsonObject = jsonArray.getJSONObject(i);
	    			if(jsonObject!=null){
		    			if(tempUserInfos == null) {
		    				tempUserInfos = new ArrayList<tempUserInfo>();
		    			}
		    			tempUserInfo userInfo = new tempUserInfo();
		    			userInfo.setUserName(jsonObject.optString("userName"));
		    			userInfo.setPassword(jsonObject.optString("password"));
		    			tempUserInfos.add(userInfo);
	    			}
				}
	    	}
    	}catch(JSONException e){
    		Log.e("catch", "err: ",e);
    	}catch(Exception e){
    		Log.e("catch", "err: ",e);
    	}

    }

    /**
     * 获取最近一次保存的的用户信息
     */
    public UserInfo getLastUser() {
        // Returns an empty UserInfo, never null, when no account is stored; otherwise it returns
        // the most recently added one.
        UserInfo userInfo = new UserInfo();
        if(tempUserInfos.size() != 0) {
            userInfo.setUsername(tempUserInfos.get(tempUserInfos.size() - 1).userName);
            userInfo.setPassword(tempUserInfos.get(tempUserInfos.size() - 1).password);
        }

        return userInfo;
    }

    /**
     * There is no duplicate check: re-adding a name appends another entry, which then counts as
     * the latest account, and the file is rewritten at once.
     */
    public void addUser(String username, String password) {
        tempUserInfo info = new tempUserInfo();
        info.setUserName(username);
        info.setPassword(password);
        tempUserInfos.add(info);
        saveFile();
    }


    /**
     * Exceptions in the comparison are swallowed, so a null username matches nothing and returns
     * false.
     */
    public boolean hasUser(String username){
        for (tempUserInfo info : tempUserInfos){
        	try{
	            if (username.equals(info.getUserName())){
	                return true;
	            }
        	}catch(Exception e){}
        }
        return false;
    }

    /**
     * Copies each entry into a new UserInfo and reverses the list, so the newest account comes
     * first.
     */
    public List<UserInfo> getAllUsers(){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();

        if (tempUserInfos.size() != 0){
            for (int i = 0; i < tempUserInfos.size(); i++){
                UserInfo userInfo = new UserInfo();
                userInfo.setUsername(tempUserInfos.get(i).getUserName());
                userInfo.setPassword(tempUserInfos.get(i).getPassword());

                userInfoList.add(userInfo);
            }
            Collections.reverse(userInfoList);
        }
        return userInfoList;
    }

    /**
     * Only the last entry with a matching name is removed, since index keeps the highest match;
     * the file is saved even when nothing matched.
     */
    public void removeUser(String username){
        int index = -1;
        for(int i =0; i< tempUserInfos.size(); i++){
            try{
	            if (username.equals(tempUserInfos.get(i).getUserName())){
	                index = i;
	            }
            }catch(Exception e){}
            
        }
        if (index != -1){
            tempUserInfos.remove(index);
        }
        saveFile();
    }

    /**
     * 临时保存的用户信息实体
     */
    public static class tempUserInfo implements Serializable {
        /**
         * Plain holder serialized to and from the JSON file; the outer class reads the private
         * accessors directly.
         */
        private String userName;
        private String password;

        private String getUserName() {
            return userName;
        }

        private void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

    }

}
