/*
 * Applies the results of the job detail screen's requests to WorkDatailActivity, keyed by
 * msg.what. Codes 1, 107 and -1 also dismiss the loading dialog and end the pull-to-refresh; the
 * other codes leave both alone. showDetail fills the views from the detail JSON and derives the
 * sign-up state, the action label and whether the actions are enabled.
 */
package com.soltavan.student.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.soltavan.student.model.ColleagueInfo;
import com.soltavan.student.model.MessageBoardItem;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 兼职详情界面处理返回的数据
 */
class WorkDetailHandler extends Handler {
	final WorkDatailActivity activity;

	WorkDetailHandler(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 兼职详情
			activity.loadingDialog.dismiss();
			activity.scrollView.onRefreshComplete();
			showDetail((JSONObject) msg.obj);
			break;
		case 2: // 已报名的人
			activity.showColleagues((List<ColleagueInfo>) msg.obj);
			break;
		case 3: // 留言板
			// Replaced rather than appended, so reloading the board doesn't duplicate entries. The
			// count and the empty view then follow the new size; for example, 0 items shows "（0）"
			// and the empty text.
			activity.messages.clear();
			activity.messages.addAll((List<MessageBoardItem>) msg.obj);
			activity.messageBoardAdapter.notifyDataSetChanged();
			activity.consultCountText.setText("（" + activity.messages.size() + "）");
			activity.emptyText.setVisibility(activity.messages.isEmpty() ? View.VISIBLE : View.GONE);
			break;
		case 4: // 收藏状态，不触发收藏请求
			// The listener is removed while the state is set and then reattached, so showing the
			// server's state doesn't fire CollectCheckListener and send a collect request.
			activity.collectCheckBox.setOnCheckedChangeListener(null);
			activity.collectCheckBox.setChecked(msg.arg1 == 1);
			activity.collectCheckBox.setOnCheckedChangeListener(new CollectCheckListener(activity));
			break;
		case 5: // 报名、取消报名的结果
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			// Reloads the detail so the action label and the enrolled count show the new sign-up
			// state.
			activity.loadJobDetail();
			break;
		case 6: // 个人资料不完整
			Toast.makeText(activity, "请先完善个人资料再报名", Toast.LENGTH_SHORT).show();
			break;
		case 107: // 网络连接超时
			activity.loadingDialog.dismiss();
			activity.scrollView.onRefreshComplete();
			Toast.makeText(activity, "网络连接超时", Toast.LENGTH_SHORT).show();
			break;
		case -1: // 获取兼职信息失败
			activity.loadingDialog.dismiss();
			activity.scrollView.onRefreshComplete();
			Toast.makeText(activity, "获取兼职信息失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void showDetail(JSONObject data) {
		activity.titleText.setText(data.optString("title"));
		activity.typeText.setText(data.optString("type"));
		activity.areaText.setText(data.optString("area"));
		activity.settlementText.setText(data.optString("settlement_method"));
		PartTimeJob wage = new PartTimeJob();
		wage.setPre_salary(data.optString("pre_salary"));
		wage.setSalary_scale(data.optInt("salary_scale"));
		// The wage text is PartTimeJob's salary followed by its unit, both built from pre_salary
		// and salary_scale.
		activity.wageText.setText(wage.getSalary() + wage.getSalaryUnit());
		// Shown as enrolled over needed, for example 3/10; a missing field reads as 0.
		activity.applicantCountText.setText(data.optInt("enrolled") + "/" + data.optInt("need_count"));
		activity.workTimeText.setText(data.optString("work_time"));
		activity.placeText.setText(data.optString("address"));
		activity.genderText.setText(data.optString("gender"));
		activity.contactNameText.setText(data.optString("contact_name"));
		activity.descriptionText.setText(data.optString("description"));
		activity.phone = data.optString("contact_phone");
		activity.contactText.setText(activity.phone);
		// A missing or empty contact_phone turns phone consulting off.
		activity.phoneConsultEnabled = !activity.phone.equals("");
		activity.companyId = data.optInt("cp_id");
		activity.companyNameText.setText(data.optString("company_name"));
		activity.identifyIcon.setImageResource(data.optInt("company_certified") == 1
				? R.drawable.icon_identified : R.drawable.icon_unidendify);
		// 报名状态：-1 未报名，0 已报名，1 正在工作，2 已完成
		activity.workType = data.optInt("enroll_state", -1);
		// A workType of 0, 1 or 2 indexes these labels; -1 or any other value shows the sign-up
		// label instead.
		String[] actions = { "取消报名", "正在工作", "立即评价" };
		activity.actionText.setText(activity.workType >= 0 && activity.workType <= 2
				? actions[activity.workType] : "立即报名");
		// Actions are enabled only when the job hasn't expired and either still has room or the
		// student has already signed up. For example, expired 0, full 1 and workType -1 disable
		// them, while workType 0 keeps them enabled; a missing expired field reads as 0.
		activity.setActionsEnabled(data.optInt("expired") == 0
				&& (data.optInt("full") == 0 || activity.workType >= 0));
	}
}
