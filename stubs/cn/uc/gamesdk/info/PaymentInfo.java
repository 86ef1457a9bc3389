// Stand-in for the UC game SDK's payment request.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	String roleId, roleName, grade, customInfo;
	int serverId;
	float amount;

	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setGrade(String grade) { this.grade = grade; }
	public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }
	public void setServerId(int serverId) { this.serverId = serverId; }
	public void setAmount(float amount) { this.amount = amount; }
	public float getAmount() { return amount; }
}
