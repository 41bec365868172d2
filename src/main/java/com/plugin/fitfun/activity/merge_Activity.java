/*
 * Shows a role-selection screen for a merged-server login, listing roles held in four static
 * parallel lists (name, grade, id, sex) that must be filled before the activity starts. The
 * launching intent supplies gameid, openids, sessionid and bGuest. Tapping a row stores that row's
 * id as the chosen role, both here and in the mergeData singleton, and highlights only that row
 * through the adapter's isClicks flags. The login button passes the launch values and the chosen
 * role to FitfunSDK's login callback, records them in mergeLoginData and closes the screen; with
 * no role chosen it only shows a toast.
 */
package com.plugin.fitfun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cundong.utils.ResourceUtil;
import com.myandroid.utils.RecyclerViewItem;
import com.quamevex.utils.TextUtils;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.adapter.mergeInterfaceAdapter;
import com.plugin.fitfun.bean.mergeData;
import com.plugin.fitfun.bean.mergeLoginData;

import java.util.ArrayList;

public class merge_Activity extends Activity {
    /**
     * Entry i of name, grade, id and sex describes the same role; the adapter reads all four by
     * row position and counts rows from name, so the other three must be at least as long as name.
     */
    public static ArrayList<String> name = new ArrayList<String>();
    public static ArrayList<String> grade = new ArrayList<String>();
    public static ArrayList<String> id = new ArrayList<String>();
    public static ArrayList<String> sex = new ArrayList<String>();
	private RecyclerView mRecyclerView;
    private mergeInterfaceAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private LayoutInflater inflater;
    private String roleId,gameid,openid,sessionid;
    private Boolean bGuest;
    private Button loginButton;
    /**
     * Assigned in onCreate so getInstance can hand other code the running screen.
     */
    private static merge_Activity instance = null;
    private TextView down,up;

    //RecyclerView界面初始化
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView attaches the layout manager and
        // adapter that initData creates.
        instance = this;
        setContentView(ResourceUtil.getLayoutId(this, "merge_interface"));
        initData();
        initView();

    }
    public static merge_Activity getInstance() {
		return instance;
	}
    private void initData() {
        loginButton = findViewById(ResourceUtil.getId(this, "login_game"));
        down = findViewById(ResourceUtil.getId(this, "down"));
        up = findViewById(ResourceUtil.getId(this, "up"));
    	// The up/down indicators show only with four or more roles, so 3 roles hides them and 4
    	// shows them.
    	if(name.size()>3) {
    		down.setVisibility(View.VISIBLE);
    		up.setVisibility(View.VISIBLE);
    	}else {
    		down.setVisibility(View.INVISIBLE);
    		up.setVisibility(View.INVISIBLE);
    	}
    	
        // The key for openid is "openids", not "openid".
        Bundle extras = getIntent().getExtras();
        gameid = extras.getString("gameid");
        openid = extras.getString("openids");
        sessionid = extras.getString("sessionid");
        bGuest = extras.getBoolean("bGuest");
        

        
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter constructor sizes its selection flags from name, so name must already hold
        // every role here.
        mAdapter = new mergeInterfaceAdapter();

        Log.i("FitfunSDK","开始合服点击事件");
        mAdapter.setOnItemClickListener(new mergeInterfaceAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// roleId stays null until the first row tap, which is what loginGame checks before
				// logging in.
				roleId = id.get(position);
				Log.i("FitfunSDK","点击事件，位置："+position);
				mergeData.getInstance().setRoleId(roleId);
				// Clearing every flag and then flipping the tapped one leaves exactly one row
				// selected; tapping the selected row again keeps it selected, because its flag was
				// just cleared. Example: flags [false, true, false] and a tap on row 0 give [true,
				// false, false].
				for(int i = 0;i < mergeInterfaceAdapter.isClicks.size();i++) {
					mergeInterfaceAdapter.isClicks.set(i, false) ;
				}
				mergeInterfaceAdapter.isClicks.set(position, !mergeInterfaceAdapter.isClicks.get(position));
				// Rebinding all rows removes the old row's highlight as well as drawing the new
				// one.
				mAdapter.notifyDataSetChanged();
			}

            @Override
            public void onItemLongClick(View view, int position) {
            	
                Log.i("FitfunSDK","长按事件，位置："+position);
            }
        });
    }

    private void initView() {
        Log.i("FitfunSDK","开始初始化view");
        mRecyclerView = findViewById(ResourceUtil.getId(this, "recyclerView"));
        Log.i("FitfunSDK","mRecyclerView="+mRecyclerView+"   aa"+findViewById(ResourceUtil.getId(this, "recyclerView")));
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        Log.i("FitfunSDK","开始放入RecyclerView数据");
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);
        // 设置Item分割线
        mRecyclerView.addItemDecoration(new RecyclerViewItem(this, LinearLayoutManager.VERTICAL));

    }
    //合服返回按钮
     public void returns(View v) {
     	finish();	
     }
    //合服登录按钮
    public void loginGame(View v) {
    	// roleId is set only by a row tap, so this branch asks the user to pick a role first.
    	if(!TextUtils.isEmpty(roleId)) {
	        Log.i("FitfunSDK","开始合服登录,gameid="+gameid+",openid="+openid+",bGuest="+bGuest+",roleId="+roleId);
	        // The SDK receives the login before the data is saved and the screen closes.
	        FitfunSDK.getInstance().loginCallbackHandle(gameid, openid, sessionid, bGuest, roleId);
			saveLoginData();
	        finish();
    	}else {
    		Toast.makeText(this, "请先选择角色！",Toast.LENGTH_SHORT).show();
    	}

    	
    }
    //保存登录数据
   private void saveLoginData() {
	   	mergeLoginData.getInstance().setbGuest(bGuest);
	   	// The list order is fixed at gameid, openid, sessionid, roleId, so code reading
	   	// getLoginData must index by that order.
	   	ArrayList<String> loginData = new ArrayList<String>();
	   	loginData.add(gameid);
	   	loginData.add(openid);
	   	loginData.add(sessionid);
	   	loginData.add(roleId);
	   	mergeLoginData.getInstance().setLoginData(loginData);
   }

    
    /**
     * Callback shape for the launch values, without a role id.
     */
    public static interface CallBack {
        public void callback(String gameid, String openid, String sessionid,Boolean bGuest);
    }

}
