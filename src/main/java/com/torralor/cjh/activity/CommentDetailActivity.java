/*
 * Shows one comment with its replies and lets the user like the comment or a reply, collect or
 * share the article, and post a reply. The Comment passed through start fills the header views and
 * supplies the ids every request uses. loadComments fetches reply pages itself, while like,
 * collect, share and submit go through CommentPresenter, which answers through DetailView
 * callbacks such as onCommentLiked and onCollectChanged. Reply likes bypass the presenter:
 * likeReply calls ContentApi directly and updates the row views the adapter handed over.
 * pageIndex, commentList and the adapter are shared by the refresh, load-more and response paths.
 */
package com.torralor.cjh.activity;

import com.torralor.cjh.adapter.CommentAdapter;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.contract.DetailContract;
import com.torralor.cjh.model.Comment;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.PaidArticle;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.presenter.CommentPresenter;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.FollowViewUtils;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.view.effect.PraiseView;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;
import com.torralor.api.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentDetailActivity extends BaseActivity implements
		DetailContract.DetailView, LoadMoreXRecyclerView.LoadingListener, OnRefreshListener {

	@BindView(R.id.topTitle)
	TextView topTitle;
	@BindView(R.id.commentTime)
	TextView commentTime;
	@BindView(R.id.commentNick)
	TextView commentNick;
	@BindView(R.id.commentContent)
	TextView commentContent;
	@BindView(R.id.commentReply)
	TextView commentReply;
	@BindView(R.id.commentAvatar)
	ImageView commentAvatar;
	@BindView(R.id.commentZanCount)
	TextView commentZanCount;
	@BindView(R.id.commentZanImg)
	ImageView commentZanImg;

	@BindView(R.id.mRecyclerView)
	LoadMoreXRecyclerView mRecyclerView;
	@BindView(R.id.mSmartRefreshLayout)
	SmartRefreshLayout mSmartRefreshLayout;
	@BindView(R.id.commentEdit)
	EditText commentEdit;
	@BindView(R.id.articleCommentCount)
	TextView articleCommentCount;
	@BindView(R.id.articleCommentImg)
	ImageView articleCommentImg;
	@BindView(R.id.articleCollect)
	ImageView articleCollect;
	@BindView(R.id.articleShare)
	ImageView articleShare;

	/**
	 * All four ids are kept as strings because they go straight into request parameter maps and
	 * signature input.
	 */
	private String articleId, articleTime, commentId, authorId;

	private CommentPresenter presenter;
	private CommentAdapter adapter;
	private ArrayList<Comment> commentList = new ArrayList<>();
	/**
	 * One-based number of the page to request next; refresh resets it to 1, load-more increments
	 * it, and an empty page moves it back.
	 */
	private int pageIndex = 1;
	/**
	 * Held as a string because it is both a request parameter and part of the signature input.
	 */
	private String pageSize = "10";
	private Comment comment;
	private PraiseView praiseView;
	/**
	 * Row views from the adapter's most recent reply-like tap; likeReply's response updates
	 * whatever these hold when it arrives.
	 */
	private ImageView pendingZanImage;
	private TextView pendingZanCount;

	private String replyToName;
	/**
	 * The page request in flight; each page's answer requests the next, so leaving the screen
	 * disposes it to end the chain.
	 */
	private Disposable pageDisposable;

	public static void start(Context context, Comment comment) {
		Intent starter = new Intent(context, CommentDetailActivity.class);
		starter.putExtra("ArticleCommentBean", comment);
		context.startActivity(starter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment_detail;
	}

	private PreferenceStore preferenceStore;

	@Override
	protected void initViews() {
		praiseView = new PraiseView(this);
		comment = (Comment) getIntent().getSerializableExtra("ArticleCommentBean");
		// Appending "" turns the ids into strings. The tag fields pass on as they are: tagTwo as
		// the author id for collect and submit, tagThree as the name a new reply is addressed to,
		// and tagOne as the last argument of each like request.
		articleId = comment.getArticleId() + "";
		articleTime = comment.getCreateTime();
		commentId = comment.getCommentId() + "";
		authorId = comment.getTagTwo();
		replyToName = comment.getTagThree();
		commentTime.setText(comment.getCreateTime());
		commentNick.setText(comment.getUNickname());
		commentContent.setText(comment.getContent());
		ImageLoader.loadAvatar(commentAvatar,this,comment.getULogo());
		preferenceStore = new PreferenceStore(this);
		mSmartRefreshLayout.setEnableRefresh(true);
		// This activity is passed as the OnRefreshListener it implements; its onRefresh reloads the first page.
		mSmartRefreshLayout.setOnRefreshListener(this);
		mSmartRefreshLayout.setNestedScrollingEnabled(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter shares commentList, so responses change that list in place and then call
		// notifyDataSetChanged.
		adapter = new CommentAdapter(this, commentList, true);
		adapter.setDisplayMode(1);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLoadingListener(this);
		presenter = new CommentPresenter(ContentApi.INSTANCE.getInstance(), this);
		// The first load starts only after the adapter and presenter exist, because its response
		// writes to both the list and the adapter.
		loadComments();
	}

	@Override
	protected void initData() {
		topTitle.setText("评论");
		commentReply.setVisibility(View.GONE);
		// Relies on the adapter created in initViews. The adapter reports the tapped reply's id
		// and its like views; a logged-out user is sent to login and no request is made.
		adapter.setZanListener((position, replyId, replyNick, zanImg, zanText) -> {
			if(preferenceStore.isLoggedIn()){
				pendingZanImage = zanImg;
				pendingZanCount = zanText;
				likeReply(articleId, articleTime, replyId, comment.getTagOne());
			}else{
				LoginActivity.start(CommentDetailActivity.this);
			}
		});
	}

	/**
	 * Requests the page numbered by pageIndex of replies to commentId, with the article time
	 * converted to seconds both as a parameter and as signature input.
	 */
	private void loadComments() {
		HashMap<String, String> params = new HashMap<>();
		params.put("vid", "4");
		String tid = DeviceUtils.getTid();
		params.put("tid", tid);
		params.put("sysid", "7");
		params.put("articleid", articleId);//文章id
		params.put("commentid", commentId);//评论Id
		params.put("page", pageIndex + "");
		params.put("pagesize",  pageSize);
		params.put("order",  "1");
		String seconds = TimeUtil.toSeconds(articleTime);  //文章时间戳
		params.put("articletime",  seconds);
		PreferenceStore userManager = new PreferenceStore(this);
		// A logged-out request sends uid "0".
		params.put("uid", userManager.isLoggedIn() ? userManager.getUserInfo().getUserId() : "0");
		// The signature input is commentId, articleId, a lowercase MD5 of the literal "1", the
		// page number and the literal "7", then pageSize and the seconds; for page 2 the inner
		// hash covers "127". The result is wrapped again with the device tid and the
		// "mediamorecommentlist" name.
		String sign = Md5Utils.md5Lower(commentId + articleId + Md5Utils.md5Lower("1" + pageIndex + "7") + pageSize + seconds);
		params.put("keystr", Md5Utils.makeSignature(tid, "mediamorecommentlist", sign));
		ApiClient.getService().getMoreCommentList(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ListResponse<Comment>>() {

					@Override
					public void onComplete() {
						mSmartRefreshLayout.finishRefresh();
					}

					@Override
					public void onNext(ListResponse<Comment> objectResponse) {
						// Only a flag equal to AppConstants.successCode counts as success.
						// Anything else shows the server message.
						if(objectResponse.flag.equals(AppConstants.successCode)){
							ArrayList<Comment> tempCommentList = new ArrayList<>();
							// The first item is the requested comment itself: its children are
							// this page's replies, and its zanNum and isZan refresh the header
							// like count and icon.
							ArrayList<Comment> subComments =  objectResponse.items.get(0).getChildren();
							commentZanCount.setText(objectResponse.items.get(0).getZanNum() +"");
							// Only an isZan of "1" shows the liked icon; an empty or any other
							// value shows the unliked one.
							if(!TextUtils.isEmpty(objectResponse.items.get(0).getIsZan()) && objectResponse.items.get(0).getIsZan().equals("1")){
								commentZanImg.setBackground(getResources().getDrawable(R.mipmap.zan_1));
							}else{
								commentZanImg.setBackground(getResources().getDrawable(R.mipmap.zan_0));
							}
							// Flattens two levels into display order, with each reply followed by
							// its own children marked as child comments. Replies A (children a1,
							// a2) and B become A, a1, a2, B; deeper levels are not added.
							if(subComments !=null && subComments.size() > 0){
								for(Comment comment: subComments){
									tempCommentList.add(comment);
									if(comment.getChildren() != null){
										for(Comment sub: comment.getChildren()){
											sub.setChildComment(true);
										}
										tempCommentList.addAll(comment.getChildren());
									}
								}
								// Page 1 replaces the list so a refresh does not duplicate rows;
								// later pages append.
								if(pageIndex == 1){
									commentList.clear();
								}
								commentList.addAll(tempCommentList);
								mRecyclerView.setNoMore(false);
								// A non-empty page immediately requests the next one, so pages
								// load in sequence until an empty page ends the chain.
								onLoadMore();
							}else{
								// An empty page means either no replies at all, which resets to
								// page 1 with a toast, or the end of a list already loaded. In the
								// second case pageIndex steps back, e.g. pages 1 to 3 loaded and
								// page 4 empty leaves it at 3.
								if(commentList.isEmpty()){
									pageIndex = 1;
									mRecyclerView.setNoMore(true);
									ToastUtils.showToast("暂无子评论");
								}else{
									mRecyclerView.setNoMore(true);
									pageIndex --;
								}
								LogUtils.error("========没有子评论======");
							}
							adapter.notifyDataSetChanged();
						}else{
							ToastUtils.showToast(objectResponse.message);
						}
					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.showToast(e.getMessage());
					}

					@Override
					public void onSubscribe(Disposable d) {
						// Each chained page request replaces the stored one, so only the latest is
						// held.
						pageDisposable = d;
					}
				});
	}

	/**
	 * One handler for all bound clicks; every action except back first needs a network, and every
	 * one of those except share also needs login.
	 */
	@OnClick({ R.id.backButton, R.id.articleCollect,
			R.id.articleShare, R.id.articleCommentImg,R.id.commentZanImg})
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.commentZanImg:
				if (!NetworkUtil.isNetworkAvailable()) {
					ToastUtils.showToast(getResources().getString(R.string.network_error));
					return;
				} else {
					if(preferenceStore.isLoggedIn()){
						// The server's answer reaches onCommentLiked as a response code.
						presenter.likeComment(articleId, articleTime, commentId, comment.getTagOne());
					}else{
						LoginActivity.start(CommentDetailActivity.this);
					}
				}
				break;
			case R.id.articleCollect:
				if (!NetworkUtil.isNetworkAvailable()) {
					ToastUtils.showToast(getResources().getString(R.string.network_error));
				} else {
					if(preferenceStore.isLoggedIn()){
						presenter.toggleCollect(authorId,articleId,articleTime);
					}else{
						LoginActivity.start(CommentDetailActivity.this);
					}
				}
				break;
			case R.id.articleShare:
				if (!NetworkUtil.isNetworkAvailable()) {
					ToastUtils.showToast(getResources().getString(R.string.network_error));
				} else {
					presenter.share();
				}
				break;
			case R.id.articleCommentImg:
				if (!NetworkUtil.isNetworkAvailable()) {
					ToastUtils.showToast(getResources().getString(R.string.network_error));
				} else {
					if(preferenceStore.isLoggedIn()){
						// Empty input is rejected before any progress dialog or request.
						if(TextUtils.isEmpty(commentEdit.getText().toString())){
							ToastUtils.showToast("请输入评论内容");
						}else{
							ToastUtil.showProgress(this,"正在评论中...",true);
							UserSession session = preferenceStore.getUserInfo();
							// The reply is addressed to commentId and replyToName and carries the
							// logged-in user's nickname and id.
							presenter.submitComment(articleId,articleTime,authorId,
									commentId,replyToName,commentEdit.getText().toString(),session.getNickname(),session.getUserId());
						}
					} else {
						LoginActivity.start(this);
					}
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Restarts paging from page 1; page 1's response clears the old list before adding.
		pageIndex = 1;
		loadComments();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// SmartRefreshLayout's pull callback, routed to the same reload.
		onRefresh();
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page; loadComments also calls this after each non-empty page.
		pageIndex++;
		loadComments();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any spinner still running when the screen is hidden; the null check covers views
		// that are no longer bound.
		if(mSmartRefreshLayout != null){
			mSmartRefreshLayout.finishRefresh();
			mSmartRefreshLayout.finishLoadMore();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pageDisposable != null) {
			pageDisposable.dispose();
		}
	}

	@Override
	public void onCollectChanged(String status) {
		FollowViewUtils.setCollectIcon(this,status,articleCollect);
	}


	@Override
	public void onCommentLiked(String code) {
		// Success adds one to the number shown in the header, e.g. "12" becomes "13", and switches
		// to the liked icon. Code "10004" only shows the popup with its own text, and any other
		// code changes nothing.
		if(code.equals(AppConstants.successCode)){
			praiseView.setText("+1");
			int tempCount = Integer.parseInt(commentZanCount.getText().toString()) +1;
			commentZanCount.setText(tempCount +"");
			praiseView.show(commentZanImg);
			commentZanImg.setBackground(getResources().getDrawable(R.mipmap.zan_1));
		}else if(code.equals("10004")){
			praiseView.setText("已赞过！");
			praiseView.show(commentZanImg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter receives the result before the base class does.
		presenter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Likes one reply through a new ContentApi, with pageNo carrying the comment's tagOne; the
	 * result updates the pending row views, not the header.
	 */
	public void likeReply(String articleId, String articleTime, String replyId, String pageNo) {
		//请求参数
		UserSession userInfo = (new PreferenceStore(AppUtil.getContext())).getUserInfo();
		new ContentApi().likeComment(articleId, articleTime, replyId, userInfo.getUserId(),  pageNo,new Observer<ObjectResponse<PaidArticle>>() {
			@Override
			public void onError(Throwable e) {
				ToastUtils.showToast(e.getMessage());
			}

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onComplete() {
			}
			@Override
			public void onNext(ObjectResponse<PaidArticle> objectResponse) {
				// A response without a flag is dropped with no message. Success toasts the server
				// message and adds one to the row's count, e.g. "4" becomes "5". Failure shows the
				// server message, or a default text when that is empty.
				if(objectResponse != null && objectResponse.flag != null){
					if(objectResponse.flag.equals(AppConstants.successCode)){
						ToastUtils.showToast(objectResponse.message);
						praiseView.setText("+1");
						praiseView.show(pendingZanImage);
						pendingZanImage.setBackground(getResources().getDrawable(R.mipmap.zan_1));
						int tempCount = Integer.parseInt(pendingZanCount.getText().toString()) + 1;
						pendingZanCount.setText(tempCount + "");
					}else{
						if(TextUtils.isEmpty(objectResponse.message)){
							ToastUtils.showToast("操作失败");
						}else{
							ToastUtils.showToast(objectResponse.message);
						}
					}
				}
			}
		});
	}
}
