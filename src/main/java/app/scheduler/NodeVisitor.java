/*
 * Runs a per-register liveness walk through an SSA method as a small state machine. For register
 * id it marks the current block's live-in and live-out sets, moves backwards over instructions,
 * and records interference between id and each other register defined while id is live. visited
 * keeps a block's live-out from being handled twice, and completed collects predecessor blocks the
 * caller still has to process. The caller sets node, stepIndex and state before calling drain,
 * since the constructor leaves them at null and zero.
 */
package app.scheduler;

import java.util.BitSet;

import app.reflect.Fields;
import com.android.dx.rop.code.RegisterSpec;
import com.android.dx.ssa.SsaBasicBlock;
import com.android.dx.ssa.SsaMethod;
import com.android.dx.ssa.back.InterferenceGraph;
import com.android.dx.util.BitIntSet;
import com.android.dx.util.IntSet;
import com.android.dx.util.ListIntSet;
import enums.EnumOrdinals;

public final class NodeVisitor {
    public final SsaMethod graph;
    public final int id;
    public final BitSet visited;
    public final BitSet completed;
    public final InterferenceGraph resolver;
    public SsaBasicBlock node;
    public int stepIndex;
    public int state;

    public NodeVisitor(SsaMethod graph, int sourceId, InterferenceGraph resolver) {
        int size = graph.getBlocks().size();
        this.graph = graph;
        this.id = sourceId;
        this.visited = new BitSet(size);
        this.completed = new BitSet(size);
        this.resolver = resolver;
    }

    // Walks backwards through the instructions until the register's definition or the block start is reached
    public final void drain() {
        while (true) {
            // Each case first sets state 4, so the loop stops unless the case chooses a next
            // state.
            int current = this.state;
            if (current == 4) {
                return;
            }

            switch (EnumOrdinals.ordinal(current)) {
                case 0:
                    this.state = 4;
                    // At the block's first instruction the register is live on entry, so it is
                    // added to liveIn and every predecessor becomes pending work.
                    if (this.stepIndex == 0) {
                        SsaBasicBlock entryBlock = this.node;
                        int entryId = this.id;
                        if (Fields.get(entryBlock, "liveIn") == null) {
                            int entryCount = entryBlock.getParent().getRegCount();
                            // The liveness set is created on demand: a bit set for up to 3072
                            // registers and a list set beyond that. For example, 100 registers
                            // gives BitIntSet(100) and 5000 gives a ListIntSet.
                            Fields.set(entryBlock, "liveIn", entryCount <= 3072 ? new BitIntSet(entryCount) : new ListIntSet());
                        }

                        ((IntSet) Fields.get(entryBlock, "liveIn")).add(entryId);
                        BitSet predecessors = this.node.getPredecessors();
                        this.completed.or(predecessors);
                    } else {
                        --this.stepIndex;
                        this.state = 2;
                    }
                    break;
                case 1:
                    this.state = 4;
                    RegisterSpec result = this.node.getInsns().get(this.stepIndex).getResult();
                    int stepId = this.id;
                    // Reaching the instruction that defines the register ends the walk along this
                    // path.
                    boolean defines = result != null && result.getReg() == stepId;
                    if (!defines) {
                        if (result != null) {
                            this.resolver.add(stepId, result.getReg());
                        }

                        this.state = 1;
                    }
                    break;
                case 2:
                    this.state = 4;
                    // A block already marked live-out is not walked again.
                    if (!this.visited.get(this.node.getIndex())) {
                        this.visited.set(this.node.getIndex());
                        SsaBasicBlock exitBlock = this.node;
                        int exitId = this.id;
                        if (Fields.get(exitBlock, "liveOut") == null) {
                            int exitCount = exitBlock.getParent().getRegCount();
                            Fields.set(exitBlock, "liveOut", exitCount <= 3072 ? new BitIntSet(exitCount) : new ListIntSet());
                        }

                        ((IntSet) Fields.get(exitBlock, "liveOut")).add(exitId);
                        // Resumes the backward walk from the block's last instruction.
                        this.stepIndex = this.node.getInsns().size() - 1;
                        this.state = 2;
                    }
                    break;
            }
        }
    }
}
