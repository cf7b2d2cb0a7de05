/*
 * Holds fetched problems in two static views, an insertion-ordered list and an id-keyed map, which
 * addProblems updates together under the list's lock. ProblemCallback receives a load result or an
 * error.
 */
package app.problem;

import com.prinovik.vide.problem_judge.problem.Problem;
import network.ErrorType;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 题目缓存
 */
public final class ProblemCache {

    /** 按添加的顺序排序 */
    public static final LinkedList<Problem> problemList = new LinkedList<>();
    /** 按题目id索引 */
    public static final ConcurrentHashMap<Integer, Problem> problemMap = new ConcurrentHashMap<>();

    public static void addProblems(List<Problem> problems) {
        synchronized (problemList) {
            for (Problem problem : problems) {
                // For a known id, the first list element equal to the new problem is removed. The
                // problem is then appended and replaces the map entry.
                if (problemMap.get(problem.id) != null) {
                    problemList.remove(problem);
                }
                problemMap.put(problem.id, problem);
                problemList.add(problem);
            }
        }
    }

    public interface ProblemCallback {
        void onFinish(List<Problem> problemList);
        void onError(ErrorType errorType, Exception e);
    }
}
