package agent;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import auth.AgentInfo;

/**
 * Reads the agent record that the platform's app leaves in shared storage for an installed game:
 * the properties file tysdk/agent/&lt;package name&gt; with the keys agent and installCode.
 */
public final class AgentLookup {
    private final File dir;

    private AgentLookup(File dir) {
        this.dir = dir;
    }

    public static AgentLookup from(Context context) {
        // The records live under the external storage root, in tysdk/agent.
        return new AgentLookup(new File(Environment.getExternalStorageDirectory(), "tysdk/agent"));
    }

    /**
     * The record for the package, or null when there is none or it names no agent.
     */
    public AgentInfo findByPackage(String packageName) {
        File file = new File(dir, packageName);
        // A missing record, or a directory with that name, gives null.
        if (!file.isFile()) {
            return null;
        }
        Properties record = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            record.load(in);
            String agent = record.getProperty("agent");
            if (TextUtils.isEmpty(agent)) {
                return null;
            }
            // installCode defaults to 0 and is trimmed first, so " 3 " gives 3. A value that is
            // not a number throws, and the whole record becomes null.
            return new AgentInfo(agent, Integer.parseInt(record.getProperty("installCode", "0").trim()));
        } catch (Exception e) {
            // Any read or parse failure is treated as if there were no record.
            return null;
        }
    }
}
