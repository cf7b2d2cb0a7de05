/*
 * Sorts SSA instructions into the register allocator's working collections as they are visited.
 * Every visit goes to enqueue, which groups each result register under its local variable and then
 * files the instruction by type: opcode 56 in one list, call-like instructions with wide enough
 * sources in another, and phi instructions in a third. The allocator's collections are private
 * fields reached through the Fields reflection helper.
 */
package app.scheduler;

import java.util.ArrayList;

import java.util.Map;

import app.reflect.Fields;

import com.android.dx.rop.code.LocalItem;
import com.android.dx.rop.code.RegisterSpec;
import com.android.dx.rop.code.RegisterSpecList;
import com.android.dx.rop.code.Rop;
import com.android.dx.ssa.NormalSsaInsn;
import com.android.dx.ssa.PhiInsn;
import com.android.dx.ssa.SsaInsn;
import com.android.dx.ssa.back.FirstFitLocalCombiningAllocator;

public final class ReadyQueueListener implements SsaInsn.Visitor {
    public final FirstFitLocalCombiningAllocator graph;

    public ReadyQueueListener(FirstFitLocalCombiningAllocator graph) {
        this.graph = graph;
    }

    @Override
    public final void visitPhiInsn(PhiInsn taskEvent) {
        enqueue(taskEvent);
    }

    @Override
    public final void visitMoveInsn(NormalSsaInsn runEvent) {
        enqueue(runEvent);
    }

    @Override
    public final void visitNonMoveInsn(NormalSsaInsn runEvent) {
        enqueue(runEvent);
    }

    public final void enqueue(SsaInsn event) {
        RegisterSpec task = event.getResult();
        if (task != null) {
            LocalItem languageString = task.getLocalItem();
            ArrayList languageTasks = (ArrayList) ((Map) Fields.get(graph, "localVariables")).get(languageString);
            // The list for a local variable is created the first time it is seen, and later
            // results of the same variable are appended to it.
            if (languageTasks == null) {
                languageTasks = new ArrayList();
                ((Map) Fields.get(graph, "localVariables")).put(languageString, languageTasks);
            }

            languageTasks.add(task);
        }

        ArrayList target;
        if (event instanceof NormalSsaInsn) {
            // Opcode 56 is filed without checking its sources.
            if (event.getOpcode().getOpcode() == 56) {
                target = Fields.get(graph, "moveResultPseudoInsns");
            } else {
                // Only call-like operations whose sources add up to a width of 6 or more are kept
                Rop operation = event.getOriginalRopInsn().getOpcode();
                RegisterSpecList sources = event.getSources();
                boolean inOrder = false;
                if (operation.isCallLike()) {
                    int length = sources.size();
                    int totalWidth = 0;
                    for (int i = 0; i < length; i++) {
                        // Category is 1 for narrow and 2 for wide registers. Sources of categories
                        // 2, 2, 1, 1 total 6 and are kept; five narrow sources total 5 and are
                        // dropped.
                        totalWidth += sources.get(i).getCategory();
                    }
                    if (totalWidth >= 6) {
                        inOrder = true;
                    }
                }
                if (!inOrder) {
                    return;
                }

                target = Fields.get(graph, "invokeRangeInsns");
            }

            target.add(event);
        } else {
            // Instructions that are neither normal nor phi are not filed.
            if (event instanceof PhiInsn) {
                ((ArrayList) Fields.get(graph, "phiInsns")).add(event);
            }

        }
    }
}
