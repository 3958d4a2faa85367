// Stand-in for the game platform SDK, which is not rebuilt here: what a payment asks for, ignored.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public void setAllowContinuousPay(boolean allowContinuousPay) {
	}

	public void setCustomInfo(String customInfo) {
	}

	public void setServerId(int serverId) {
	}

	public void setRoleId(String roleId) {
	}

	public void setRoleName(String roleName) {
	}

	public void setAmount(float amount) {
	}

	public void setTransactionNumCP(String transactionNumCP) {
	}
}
