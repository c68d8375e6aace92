/*
 * Stores the account token by replacing every tokenInfo row on each insertOrUpdate and reads it
 * back as the first row, going through the shared AppDatabase bound to the application context.
 */
package com.obvomex.tribit.database.datamanager;

import android.content.Context;

import com.obvomex.tribit.TribitApp;
import com.obvomex.tribit.database.AppDatabase;
import com.obvomex.tribit.database.entity.TokenInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountTokenManager {
    public static volatile AccountTokenManager instance;
    public Context mContext;

    public synchronized static AccountTokenManager getInstance(){
        if (instance == null) {
            instance=new AccountTokenManager(TribitApp.getInstance());
        }
        return instance;
    }

    public AccountTokenManager(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null on an empty table; with no ORDER BY, which row comes first is up to SQLite when
     * several exist.
     */
    public TokenInfo getAccountToken(){
        List<TokenInfo> list = getInstance().query();
        if (list.size() == 0) {
            return null;
        }else {
           return list.get(0);
        }
    }

    /**
     * Both branches end with an insert; when rows exist they are all deleted first. Delete and
     * insert run as separate transactions, so a failure between them leaves the table empty.
     */
    public void insertOrUpdate(String account,String access_token){
        List<TokenInfo> list = new ArrayList<>(query());
        if (list.size() == 0) {
            insert(account, access_token);
        }else{
            delAll();
            insert(account, access_token);
        }

    }

    public void insert(String account,String access_token){
        TokenInfo tokenInfo=new TokenInfo();
        tokenInfo.setAccount(account);
        tokenInfo.setAccess_token(access_token);
        AppDatabase.getInstance(mContext).getTokenDao().insert(tokenInfo);

    }


    /**
     * Any exception from the delete is rethrown unchecked, wrapped in RuntimeException.
     */
    public void delAll() {
        try {
            AppDatabase.getInstance(mContext).getTokenDao().deleteAll();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public List<TokenInfo> query() {

        return AppDatabase.getInstance(mContext).getTokenDao().getAllTokenInfos();
    }
}
