/*
 * Lists the options of one Vote in neikaninfo_toupiao_item rows, each with its description, vote
 * count, share of all votes and a progress bar. A row's count is its votecount plus its
 * brushvotecount, and its share divides that count by the vote's total. A selected option shows
 * the filled radio drawable. Once the vote is marked as voted, the radio is hidden and the results
 * layout is shown. getSelectIndex stores a position and asks the list to redraw.
 */
package com.brivovo.mammoth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.Vote;
import com.brivovo.mammoth.database.VoteInfo;
import com.brivovo.mammoth.util.EmptyUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

public class NewsInfoVoteAdapter extends BaseAdapter{
	   private Context context;
	   private Vote vote;
	   /**
	    * Set by getSelectIndex; rows take their selected look from each VoteInfo's flag, not from
	    * this field.
	    */
	   private int selectedIndex;
	   HashMap<String,Boolean> states=new HashMap<String,Boolean>();
	   public NewsInfoVoteAdapter(Context context, Vote vote) {
	    this.context = context;
	    this.vote = vote;
	   }
	   public int getSelectedIndex() {
	    return selectedIndex;
	   }

	   public void getSelectIndex(int position) {
	    selectedIndex = position;
	    notifyDataSetChanged();
	   } 
	   @Override
	   public int getCount() {
	    return vote.getVoteinfoList().size();
	   }
	   @Override
	   public Object getItem(int position) {
	    return vote.getVoteinfoList().get(position);
	   }
	   @Override
	   public long getItemId(int position) {
	    return position;
	   }
	   @SuppressLint("ResourceAsColor") @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
	    //显示ListView中的每一行  
	    VoteInfo info = vote.getVoteinfoList().get(position);
	    // A new row is inflated on every call, so the visibility changes below never carry over to
	    // another option.
	    convertView = LayoutInflater.from(context).inflate(R.layout.neikaninfo_toupiao_item, null);
	    ProgressBar  mAbProgressBar = (ProgressBar) convertView.findViewById(R.id.horizontalProgressBar);  
	    ImageView rb_cbinfo_toupiao=(ImageView)convertView.findViewById(R.id.rb_cbinfo_toupiao);
	    if(info.isSelectFlag()){
	    	rb_cbinfo_toupiao.setBackground(context.getResources().getDrawable(R.drawable.iconfont_danxuanxuanze));
	    }else{
	    	rb_cbinfo_toupiao.setBackground(context.getResources().getDrawable(R.drawable.iconfont_danxuankuang));
	    }
	    TextView tv_neikaninfo_toupiao=(TextView) convertView.findViewById(R.id.tv_neikaninfo_toupiao);
	    TextView tv_toupiaoshu=(TextView) convertView.findViewById(R.id.tv_toupiaoshu);
	    TextView tv_baifenbi=(TextView) convertView.findViewById(R.id.tv_baifenbi);
	    RelativeLayout rl_toupiao=(RelativeLayout) convertView.findViewById(R.id.rl_toupiao);
	    
	    tv_neikaninfo_toupiao.setText(vote.getVoteinfoList().get(position).getInfodesc());
	    float votecountforone = 0;
	    // Example: votecount "12" and brushvotecount "3" give 15. When votecount is empty, only
	    // the brush count is shown and votecountforone stays 0. A non-numeric string makes
	    // Integer.parseInt throw.
	    if(EmptyUtil.IsNotEmpty(vote.getVoteinfoList().get(position).getVotecount())){
    		int tempNum = 0;
    		tempNum += Integer.parseInt(vote.getVoteinfoList().get(position).getVotecount());
    		if(EmptyUtil.IsNotEmpty(vote.getVoteinfoList().get(position).getBrushvotecount())){
    			tempNum += Integer.parseInt(vote.getVoteinfoList().get(position).getBrushvotecount());
    		}
    		tv_toupiaoshu.setText(tempNum + "");
    		votecountforone = tempNum;
    	}else{
    		int tempNum2 = 0;
    		if(EmptyUtil.IsNotEmpty(vote.getVoteinfoList().get(position).getBrushvotecount())){
    			tempNum2 += Integer.parseInt(vote.getVoteinfoList().get(position).getBrushvotecount());
    		}
    		tv_toupiaoshu.setText(tempNum2 + "");
    	}

	    if(!"0".equals(vote.getAllVoteNum())){
	    	// Example: 30 of 120 gives 0.25, which ".00" formats as ".25"; this is parsed back and
	    	// shown as "(25.0%)". Locale.US keeps the decimal separator a dot so Float.parseFloat
	    	// can read the formatted text.
	    	float price = votecountforone/(float)vote.getAllVoteNum();
	    	DecimalFormat decimalFormat=new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
	    	String p = decimalFormat.format(price);
	    	price = Float.parseFloat(p);
	    	//计算百分比
	    	if(vote.getAllVoteNum() != 0){
	    		tv_baifenbi.setText("("+(price*100)+"%)");
	    	}
	    }else{
	    	tv_baifenbi.setText("(0%)");
	    }
	    if(EmptyUtil.IsNotEmpty(tv_toupiaoshu.getText().toString())){
	    	// The displayed count becomes the bar's progress, which ProgressBar limits to its
	    	// maximum.
	    	mAbProgressBar.setProgress(Integer.parseInt(tv_toupiaoshu.getText().toString()));  
	    }
	    // Only "1" switches the row to the results view; any other value leaves the layout's own
	    // visibility.
	    if("1".equals(vote.getIsvoted())){
	    	rb_cbinfo_toupiao.setVisibility(View.GONE);
	    	rl_toupiao.setVisibility(View.VISIBLE);
	    }
	    return convertView;
	   }
	}
