package app.util;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The assignee and completed parts of a task view's filter. A filter is a list of terms that all
 * must hold: "Column":value (me is the current user), "Column": (the column is set), and a leading
 * - negates a term. Completed tasks are hidden by the term -"Completed":.
 */
public class FolderFilters {
    public static final Pattern TERM = Pattern.compile("(-)?\"([^\"]*)\":(?:\"([^\"]*)\"|([^\\s\"]*))");

    public static List<String> getAssigneeEmails(String filter, String assigneeColumnName, String currentUserEmail) {
        List<String> emails = new ArrayList<>();
        Matcher m = TERM.matcher(filter == null ? "" : filter);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3) : m.group(4);
            if (m.group(1) == null && m.group(2).equals(assigneeColumnName) && !value.isEmpty()) {
                emails.add(value.equals("me") ? currentUserEmail : value);
            }
        }
        return emails;
    }

    public static boolean hidesCompleted(String filter, String completedColumnName) {
        Matcher m = TERM.matcher(filter == null ? "" : filter);
        while (m.find()) {
            if (isHideCompleted(m, completedColumnName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHideCompleted(Matcher term, String completedColumnName) {
        return term.group(1) != null && term.group(2).equals(completedColumnName) && term.group(3) == null && term.group(4).isEmpty();
    }

    /**
     * The filter with its assignee and completed terms replaced by the detail view's users and its
     * completed-tasks switch.
     */
    public static String updateFilter(String filter, Folder folder, DetailFolderView detail, FolderDao folderDao) {
        String assignee = folderDao.getColumnName(folder.getMappedId("assignee"), folder.getId());
        String completed = folderDao.getColumnName(folder.getMappedId("completed"), folder.getId());
        StringBuilder result = new StringBuilder();
        Matcher m = TERM.matcher(filter == null ? "" : filter);
        int last = 0;
        while (m.find()) {
            boolean assigneeTerm = m.group(1) == null && m.group(2).equals(assignee);
            boolean completedTerm = isHideCompleted(m, completed);
            result.append(filter, last, m.start());
            if (!assigneeTerm && !completedTerm) {
                result.append(m.group());
            }
            last = m.end();
        }
        result.append(filter == null ? "" : filter.substring(last));
        if (detail.users != null) {
            for (User user : detail.users) {
                result.append(" \"").append(assignee).append("\":\"").append(user.getEmail()).append("\"");
            }
        }
        if (!detail.showCompletedTasks) {
            result.append(" -\"").append(completed).append("\":");
        }
        return result.toString().trim().replaceAll("\\s+", " ");
    }

    /**
     * A task view's filter with completed tasks hidden, except in the completed view.
     */
    public static String buildFilter(String viewId, String filter, Folder folder, FolderDao folderDao) {
        String completed = folderDao.getColumnName(folder.getMappedId("completed"), folder.getId());
        if ("completed_id".equals(viewId) || hidesCompleted(filter, completed)) {
            return filter;
        }
        return ((filter == null ? "" : filter) + " -\"" + completed + "\":").trim();
    }
}
