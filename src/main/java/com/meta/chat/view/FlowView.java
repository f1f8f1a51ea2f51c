package com.meta.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Places children in rows left to right, starting a new row when the next child would pass r. Each
 * row is then aligned by alignStyle.
 */
public class FlowView extends ViewGroup {

	int horizontalSpacing = 10;
	int verticalSpacing = 10;
	
	Alignment alignStyle = Alignment.left;
	
	public void setSpacing(int horizontal,int vertical) {
		this.horizontalSpacing=horizontal;
		this.verticalSpacing=vertical;
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public FlowView(Context context) {
		super(context);
	}

	@SuppressLint("DrawAllocation") @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int count = this.getChildCount();
		
		ArrayList<View> bottomViews = new ArrayList<View>();//当前行的子view 缓存
		int lastRow = 0;
		int lastHeight = 0;
		
		int cl = l;//当前行已占用到的位置
		int ct = 0;// children are placed relative to this view
		int rectTop = 0;
	
		for(int i=0;i<count;i++){
			View v = this.getChildAt(i);
			int cw = v.getMeasuredWidth();
			int ch = v.getMeasuredHeight();
			lastHeight = ch;
			// Row n's bottom is (ch + verticalSpacing) * (n + 1), using the current child's height,
			// so rows assume equal heights. With ch 40 and spacing 10, row 0 spans 10 to 50.
			rectTop = ct + (ch+verticalSpacing)*(lastRow+1);
			
			boolean newLine = false;//新的一行
			if(cl+cw+bottomViews.size()*horizontalSpacing>r){//要换新行了
				newLine = true;
			}
			if(newLine || i==count-1){//新行 或 最后一个
				int itemSpacing = horizontalSpacing;//缺省间距
				if(i==count-1 && !newLine){//最后一个且在同一行
					bottomViews.add(v);
					cl += cw;
				}
				if(alignStyle == Alignment.full){//两端对齐
					// Leftover width is split between the gaps. For r 300, l 0 and three children
					// of 80, the gap is (300 - 240) / 2 = 30.
					itemSpacing  = (r-cl)/(bottomViews.size()>1?bottomViews.size()-1:1);//平均分布到两端
				}
				int bl = 0;//绘制位置
				if(alignStyle == Alignment.right){
					bl = r-cl-itemSpacing*(bottomViews.size()-1);//位置移到宽度的最右边
				}else if(alignStyle == Alignment.center){
					bl = (r-cl-itemSpacing*(bottomViews.size()-1))/2;//位置移到宽度的中间
				}
				
				//一行里共同绘制到屏幕上
				for(View btView:bottomViews){
					int btWidth = btView.getMeasuredWidth();
					btView.layout(bl, rectTop-ch, bl+btWidth, rectTop);
					bl+=(btWidth+itemSpacing);
				}
				
				bottomViews.clear();
				
				// The child that did not fit starts the next row. It is added at the bottom of the
				// loop.
				cl = l+cw;
				lastRow ++;
				// A wrapping last child is laid out alone on one more row.
				if(i==count-1 && newLine){//最后一个且换行
					int itemTop = ct + (ch+verticalSpacing)*(lastRow+1);
					int itemLeft = 0;//位置在最左
					if(alignStyle == Alignment.right){
						itemLeft = r-cw-l;//右移
					}else if(alignStyle == Alignment.center){
						itemLeft = (r-l-cw)/2;
					}
					
					v.layout(itemLeft, itemTop-ch, itemLeft+cw, itemTop);
					lastRow ++;
				}
				
			}else{//不换行则累加宽度
				cl += cw;
			}
			
			bottomViews.add(v);
		}
		
		if(callback != null){
			Message msg = new Message();
			// The callback runs synchronously here, and the height it gets, the last row's bottom,
			// is based on the last child's height.
			msg.obj = ct + (lastHeight+verticalSpacing)*lastRow;
			callback.handleMessage(msg);
		}

	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for(int i=0;i<this.getChildCount();i++){
			View v = this.getChildAt(i);
			// A zero spec is UNSPECIFIED, so children take their wanted size. This view's own size
			// still comes from the default super.onMeasure.
			v.measure(0, 0);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	public void setAlignStyle(Alignment style) {
		this.alignStyle = style;
	}


	/**
	 * 布局完成后回调，消息中带有布局的总高度
	 * @param callback
	 */
	public void setCallback(Handler.Callback callback) {
		this.callback = callback;
	}
	
	Handler.Callback callback;
}
