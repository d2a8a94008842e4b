package auth;

/**
 * The agent (channel) that the platform's app recorded for a game it installed, and the install
 * count that tells a newer record from an older one.
 */
public final class AgentInfo {
    private final String agent;
    private final int installCode;

    public AgentInfo(String agent, int installCode) {
        this.agent = agent;
        this.installCode = installCode;
    }

    public String getAgent() {
        return agent;
    }

    /**
     * This is 0 when the record had no installCode.
     */
    public int getInstallCode() {
        return installCode;
    }
}
