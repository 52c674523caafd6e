/*
 * Polls the point wall server through requestClient.selectPoint with the stored cookie, trying at
 * most twice. A reply holding a point field ends the loop. When that point is positive, it is
 * added to the current user's fields and saved, and flags are set. A message built from rewardJson
 * is then shown in a dialog, and PointSyncUiTask is posted to the session handler. A session_error
 * reply triggers autoLogin and another attempt, while an error reply stops the polling.
 */
package com.elraro.xueshengzhuan.util;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.CourseDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 从积分墙服务器同步积分结果的线程
 */
class PointSyncTask implements Runnable
{
    final PointSyncManager owner;
    private final int mode;
    
    PointSyncTask(PointSyncManager psm, int taskId)
    {
        this.owner = psm;
        this.mode = taskId;
    }
    
    @Override
    public void run()
    {
        // There are at most two passes, and the cookie is read again on each one so that a login
        // done by autoLogin on the first pass is used by the second.
        for (int flag = 0; flag < 2; flag++)
        {
            String cookie =
                this.owner.session.appContext.getString("cookie");
            String result = this.owner.session.requestClient.selectPoint(cookie);
            
            AppUtils.logDebug("积分墙服务器回调结果：" + result);
            
            // Any reply containing point":" counts as the final answer, so the loop breaks even
            // when point is zero or negative and nothing is updated.
            if (result.indexOf("point\":\"") != -1)
            {
                int taskSize = JsonUtils.getInt(result, "taskSize");
                
                int point = JsonUtils.getInt(result, "point");
                if (point > 0)
                {
                    this.owner.session.appContext.setBoolean("IsDoFirstChannelNewUserTask",
                        true);
                    
                    CourseDetail student =
                        this.owner.session.appContext.getCurrentUser();
                    student.setStartTime(student.getStartTime() + point);
                    student.setEndTime(student.getEndTime() + point);
                    student.setMaxStudents(student.getMaxStudents() + 1);
                    
                    // mode is the taskId given to startSync: 1 adds taskSize to weeks, 2 adds it
                    // to enrolled, and any other value adds it to neither.
                    if (this.mode == 1)
                    {
                        student.setWeeks(taskSize + student.getWeeks());
                    }
                    else if (this.mode == 2)
                    {
                        student.setEnrolled(taskSize + student.getEnrolled());
                    }
                    
                    student.setPriority(student.getPriority() + point);
                    this.owner.session.appContext.updateUser(student);
                    
                    // The check uses the value just updated: in mode 1, weeks 3 plus taskSize 2
                    // gives 5, which sets isDoExchangeOneQb.
                    if (student.getWeeks() >= 5)
                    {
                        this.owner.session.appContext.setBoolean("isDoExchangeOneQb",
                            true);
                    }
                    
                    String rewardJson = JsonUtils.getString(result, "rewardJson");
                    JSONTokener jsonParser = new JSONTokener(rewardJson);
                    String msg = "";
                    
                    try
                    {
                        // If rewardJson does not parse as an array, the exception is only printed
                        // and the dialog below still shows whatever msg holds, possibly empty.
                        JSONArray jsTasks = new JSONArray(jsonParser);
                        
                        for (int i = 0; i < jsTasks.length(); i++)
                        {
                            JSONObject jsTask2 = jsTasks.optJSONObject(i);
                            
                            // The first reward starts msg and later ones follow after a newline,
                            // giving one line per completed task.
                            if (AppUtils.isEmpty(msg))
                            {
                                msg =
                                    "完成《"
                                        + jsTask2.optString("taskName") + "》，奖励"
                                        + AppUtils.formatMoney(jsTask2.optLong("point"), 2,
                                            true);
                            }
                            else
                            {
                                msg =
                                    msg
                                        + "\n完成《"
                                        + jsTask2.optString("taskName") + "》，奖励"
                                        + AppUtils.formatMoney(jsTask2.optLong("point"), 2,
                                            true);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    
                    this.owner.session.showDialogWithOptions("友情提示", msg, R.string.gotit2,
                        false);
                    
                    // run() executes on a background thread, so the follow-up UI work goes through
                    // the handler.
                    this.owner.session.handler.post(new PointSyncUiTask(this));
                }
                break;
            }
            else
            {
                // A reply with neither session_error nor error falls through and is simply polled
                // once more without logging in.
                if (result.indexOf("session_error") != -1)
                {
                    this.owner.session.autoLogin();
                }
                else if (result.indexOf("\"error\"") != -1)
                {
                    break;
                }
            }
        }
    }
}
