/*
 * Builds the bottom share dialog and sends shares through the Umeng social library.
 * showShareDialog lays out ShareItems in a grid wired to ShareItemClickListener, which picks a
 * route per platform and may call back into shareLink or shareImage; both report their outcome to
 * ShareResultListener. The setters configure that route before the dialog is shown: per-platform
 * replacement links, screenshot mode with its file, and whether results go to the hosting screen.
 * The UserAccount supplies the title, text, image and link for each share, and the click listener
 * may overwrite its token.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.adapter.ItemImageAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.List;

public class ShareHelper
{
	/**
	 * Created by showShareDialog. The cancel and item-click listeners cancel or dismiss it, so
	 * they must not run before it exists.
	 */
	Dialog shareDialog;
	Context context;
	UserAccount shareContent;
	AppUiHelper appUtils;
	String qqUrl;
	String wxUrl;
	/**
	 * When true, ShareResultListener reports success to the hosting screen instead of logging an
	 * analytics event and showing a toast.
	 */
	boolean fromHomePage;
	/**
	 * In screenshot mode, every grid tap shares screenshotFile as an image rather than a link.
	 */
	boolean screenshotMode;
	File screenshotFile;
	
	public void setQqUrl(String url){
		this.qqUrl = url;
	}
	
	public void setWxUrl(String url){
		this.wxUrl = url;
	}
	
	public void setFromHomePage(boolean fromHome){
		this.fromHomePage = fromHome;
	}
	
	public void setScreenshotMode(boolean screenshotMode)
	{
		this.screenshotMode = screenshotMode;
	}
	
	public void setScreenshotFile(File screenshotFile)
	{
		this.screenshotFile = screenshotFile;
	}
	
	/**
	 * One listener instance handles the results of every share this helper starts.
	 */
	private UMShareListener shareListener = new ShareResultListener(this);
	
	public ShareHelper(Context context, UserAccount content)
	{
		this.context = context;
		this.appUtils = new AppUiHelper(this.context);
		this.shareContent = content;
	}

	public void showShareDialog(final List<ShareItem> apps)
	{
		// Density comes from a stored string, so a value that doesn't parse as a float makes
		// Float.parseFloat throw before the dialog is built.
		float density = Float.parseFloat(appUtils.appContext.getString("density"));
		View contentView = LayoutFactory.createGridWithCancel(context);
		LinearLayout layout = (LinearLayout) contentView.findViewById(999);
		layout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 10f, Color.WHITE, 0f, Color.WHITE));
		TextView cancel = (TextView) contentView.findViewById(1001);
		cancel.setBackgroundDrawable(
				AppUtils.createButtonBackground(density, Color.WHITE, context.getResources().getColor(R.color.background_press), 10, 0, Color.WHITE));
		cancel.setOnClickListener(new ShareCancelListener(this));
		
		GridView gridView = (GridView) contentView.findViewById(1000);
		gridView.setSelector(new ColorDrawable(android.R.color.transparent));
		gridView.setOnItemClickListener(new ShareItemClickListener(this,apps));
		// At most four columns per row: six items give four columns over two rows, and three items
		// give three columns.
		gridView.setNumColumns(apps.size() > 4 ? 4 : apps.size());
		gridView.setAdapter(new ItemImageAdapter(context, apps));
		
		apps.size();

		shareDialog = appUtils.createDialog(R.style.MyDialogStyleBottom, contentView, false, false);
		// context must be an Activity or this cast throws. The dialog spans the full display
		// width.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		shareDialog.getWindow().setAttributes(lp);
		shareDialog.show();
	}
	
	
	/**
	 * 分享链接
	 * 
	 * @param platform
	 *            分享平台
	 */
	public void shareLink(SHARE_MEDIA platform)
	{
		// The avatar value is used as a local file when such a file exists; otherwise it is handed
		// to UMImage as a plain string.
		File imageFile = new File(shareContent.getAvatar());
		UMImage umImage = null;
		if (imageFile.exists())
		{
			umImage = new UMImage(context, imageFile);
		}
		else
		{
			umImage = new UMImage(context, shareContent.getAvatar());
		}

		// 将链接中的t=123456替换为新生成的值
		String link = shareContent.getToken().replace("t=123456",
				new StringBuilder("t=").append(AppUtils.randomOneToHundred(6)).toString());
		ShareAction shareAction = new ShareAction((Activity) context);
		// The account's name, phone and token fields fill the title, the text and the target link
		// of the share.
		shareAction.setPlatform(platform).setCallback(shareListener).withTitle(shareContent.getName())
				.withText(shareContent.getPhone()).withMedia(umImage).withTargetUrl(link).share();
	}

	/**
	 * 分享图片
	 * 
	 * @param platform
	 *            分享平台
	 */
	public void shareImage(SHARE_MEDIA platform, File imageFile)
	{
		ShareAction shareAction = new ShareAction((Activity) context);
		UMImage umImage = new UMImage(context, imageFile);
		shareAction.withMedia(umImage);
		// Unlike shareLink, no target URL is set, so only the image, title and text are sent.
		shareAction.setPlatform(platform).setCallback(shareListener).withTitle(shareContent.getName())
				.withText(shareContent.getPhone()).share();
	}
	
	/**
	 * Maps a share type key to its display label. The uc_ and pw_ variants map the same way as
	 * their plain keys, and any other key, null included, also yields the QQ空间 label.
	 */
	public static String getPlatformLabel(String typeStr)
	{
		String label = "";
		if ("qq".equals(typeStr))
		{
			label = "QQ";
		}
		else if ("wxSession".equals(typeStr) || "uc_wxSession".equals(typeStr) || "pw_wxSession".equals(typeStr))
		{
			label = "微信好友";
		}
		else if ("wxTimeline".equals(typeStr) || "uc_wxTimeline".equals(typeStr) || "pw_wxTimeline".equals(typeStr))
		{
			label = "微信朋友圈";
		}
		else if ("qzone".equals(typeStr))
		{
			label = "QQ空间";
		}
		else
		{
			label = "QQ空间";
		}
		return label;
	}
	
	/**
	 * Builds the grid item for a share type key. The last constructor argument is 0 for plain
	 * keys, 1 for uc_ keys and 2 for pw_ keys; ShareItemClickListener reads it back through
	 * getColor() to pick a WEIXIN route. An unmatched key, null included, returns null.
	 */
	public static ShareItem createShareItem(String typeString)
	{
		ShareItem shareItem = null;
		if("qq".equals(typeString)){
			shareItem = new ShareItem("QQ好友", R.drawable.icon_share_qq, SHARE_MEDIA.QQ, 0);
		}else if("wxSession".equals(typeString)){
			shareItem = new ShareItem("微信好友", R.drawable.icon_share_wx, SHARE_MEDIA.WEIXIN, 0);
		}else if("wxTimeline".equals(typeString)){
			shareItem = new ShareItem("朋友圈", R.drawable.icon_share_circle, SHARE_MEDIA.WEIXIN_CIRCLE, 0);
		}else if("qzone".equals(typeString)){
			shareItem = new ShareItem("QQ空间", R.drawable.icon_share_qzone, SHARE_MEDIA.QZONE, 0);
		}else if("uc_wxSession".equals(typeString)){
			shareItem = new ShareItem("微信好友", R.drawable.icon_share_wx, SHARE_MEDIA.WEIXIN, 1);
		}else if("uc_wxTimeline".equals(typeString)){
			shareItem = new ShareItem("朋友圈", R.drawable.icon_share_circle, SHARE_MEDIA.WEIXIN_CIRCLE, 1);
		}else if("pw_wxSession".equals(typeString)){
			shareItem = new ShareItem("微信好友", R.drawable.icon_share_wx, SHARE_MEDIA.WEIXIN, 2);
		}else if("pw_wxTimeline".equals(typeString)){
			shareItem = new ShareItem("朋友圈", R.drawable.icon_share_circle, SHARE_MEDIA.WEIXIN_CIRCLE, 2);
		}
		
		return shareItem;
	}
}
