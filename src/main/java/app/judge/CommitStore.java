/*
 * Process-wide registry of commit lists, keyed by problem id and held in a concurrent map.
 */
package app.judge;

import com.prinovik.vide.problem_judge.commit.CommitItem;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CommitStore {
    
    // key:problem id
    public static final ConcurrentHashMap<Integer, List<CommitItem>> commitsByProblem =
        new ConcurrentHashMap<Integer, List<CommitItem>>();
    
    
    /**
     * get or create a list for saving 'CommitItem's of the 'problem'.
     */
    public static List<CommitItem> getCommits(int problem) {
        // If two threads race here, putIfAbsent keeps the first list. The get after it returns the
        // winning list, so all callers for a problem share one list.
        if(commitsByProblem.get(problem) == null) {
            commitsByProblem.putIfAbsent(problem, new LinkedList<CommitItem>());
        }
        return commitsByProblem.get(problem);
    }
}
