/*
 * Interface that only extends the listed md interfaces, td.c_2 and Zc.c_2; it declares no members.
 */
package reflection;

public interface FunctionTypes extends md.a_2,
        md.k_2, md.b_2, md.c_2, md.d_2, md.e_2, md.f_2,
        md.g_2, md.h_2, md.i_2, md.j_2, md.n_2, md.l,
        md.m, md.o_2, md.p_2, md.q_2 , md.r_2, md.s,
        md.t_2, md.u_2, td.c_2,
        Zc.c_2 {

}
