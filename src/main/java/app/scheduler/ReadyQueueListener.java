package app.scheduler;

import java.util.ArrayList;

import flow.Instruction;
import flow.MergeInstruction;
import flow.NormalInstruction;
import ir.LocalInfo;
import ir.Operation;
import ir.Register;
import ir.RegisterList;

/**
 * Sorts each visited instruction into the allocator's lists and groups result registers by their
 * local variable info.
 */
public final class ReadyQueueListener implements Instruction.Visitor {
    public final CombiningAllocator graph;

    public ReadyQueueListener(CombiningAllocator graph) {
        this.graph = graph;
    }

    @Override
    public final void onTaskEvent(MergeInstruction taskEvent) {
        enqueue(taskEvent);
    }

    @Override
    public final void onRunEvent(NormalInstruction runEvent) {
        enqueue(runEvent);
    }

    @Override
    public final void onRunFinished(NormalInstruction runEvent) {
        enqueue(runEvent);
    }

    public final void enqueue(Instruction event) {
        // Instructions without a result skip the grouping but are still sorted below.
        Register task = event.getResult();
        if (task != null) {
            LocalInfo languageString = task.local;
            // Creates the list for a local on first use, so registers with the same local share
            // one list.
            ArrayList languageTasks = (ArrayList) graph.byLocal.get(languageString);
            if (languageTasks == null) {
                languageTasks = new ArrayList();
                graph.byLocal.put(languageString, languageTasks);
            }

            languageTasks.add(task);
        }

        ArrayList target;
        if (event instanceof NormalInstruction) {
            // Opcode 56 always goes to specialMoves, even when it is call-like.
            if (event.getOperation().opcode == 56) {
                target = graph.specialMoves;
            } else {
                // Only call-like operations whose sources add up to a width of 6 or more are kept
                Operation operation = event.getOriginal().operation;
                RegisterList sources = event.getSources();
                boolean inOrder = false;
                if (operation.callLike) {
                    int length = sources.entries.length;
                    int totalWidth = 0;
                    for (int i = 0; i < length; i++) {
                        // E.g. sources of width 2 and 4 add up to 6, so the instruction is kept;
                        // widths 2 and 2 make 4, so it is dropped.
                        totalWidth += sources.get(i).width();
                    }
                    if (totalWidth >= 6) {
                        inOrder = true;
                    }
                }
                if (!inOrder) {
                    return;
                }

                target = graph.wideCalls;
            }

            target.add(event);
        } else {
            // Instructions that are neither normal nor merge instructions are only grouped by
            // local.
            if (event instanceof MergeInstruction) {
                graph.merges.add(event);
            }

        }
    }
}
